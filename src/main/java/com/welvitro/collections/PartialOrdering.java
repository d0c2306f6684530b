/*
 * Sorts nodes so that each appears after every node its getDependants returns, using a depth-first
 * walk that adds a node only once all of its dependencies are in the result. Example: if A depends
 * on B, ordering [A, B] gives [B, A].
 */
package com.welvitro.collections;

import com.welvitro.util.commons.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PartialOrdering
{

    /**
     * A node in a partially ordered graph
     */
    public interface IPartiallyOrdered<T extends IPartiallyOrdered<T>>
    {
        /**
         * Returns all nodes that this node depends on
         */
        Collection<T> getDependants();
    }


    /**
     * Helper method that sorts the input nodes topologically according
     * to their dependencies and returns the sorted nodes
     */
    public static <T extends IPartiallyOrdered<T>> List<T> getNodeOrdering(Collection<T> nodes)
    {
        ArrayList<T> result = new ArrayList<T>(nodes.size());

        HashSet<T> visited = new HashSet<T>(nodes.size() * 3 / 2); // load factor = 2/3;

        for (T node : nodes)
        {
            tableOrderingHelperVisit(result, visited, node);
        }
        return result;
    }

    private static <T extends IPartiallyOrdered<T>> void tableOrderingHelperVisit(List<T> result, Set<T> visited, T node)
    {
        // Nodes reached only through dependencies are added to the result as well, even when
        // absent from the input collection.
        if (result.contains(node))
        {
            return;
        }

        // A node already visited but not yet in the result is still on the current recursion path,
        // so meeting it again means a cycle.
        if (visited.contains(node))
        {
            throw new IllegalArgumentException("Circular dependency on " + node);
        }

        visited.add(node);
        Collection<T> dependencies = node.getDependants();
        if (!CollectionUtils.isEmpty(dependencies))
        {
            for (T depend : dependencies)
            {
                tableOrderingHelperVisit(result, visited, depend);
            }
        }
        result.add(node);
    }
}
