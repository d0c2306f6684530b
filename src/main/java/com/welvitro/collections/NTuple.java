/*
 * Stores up to ten values of independent types in fixed fields, with length recording how many
 * leading slots are in use and every unused slot left null. Each package constructor fixes the
 * length by its arity and delegates to the private all-slots constructor. get(int) maps indexes
 * onto the typed getters, and sliceAsArray, toArray and toString are built on it. Equality and
 * hashing cover the length as well as all ten slots.
 */
package com.welvitro.collections;

import java.lang.reflect.Array;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * N-Tuple of up to ten items.
 *
 * Generic class that offers up to ten items, and uses null to fill those not used.
 */
final class NTuple<A, B, C, D, E, F, G, H, I, J> implements Tuples.TenTuple<A,B,C,D,E,F,G,H,I,J> {
    private A a;
    private B b;
    private C c;
    private D d;
    private E e;
    private F f;
    private G g;
    private H h;
    private I i;
    private J j;
    /**
     * Number of slots in use, from 1 to 10; get(int) and the array methods refuse indexes at or
     * beyond it.
     */
    private final int length;

    /**
     * The only place fields are assigned; the overloads below pass null for every slot beyond
     * their arity.
     */
    private NTuple(int length, A a, B b, C c, D d, E e, F f, G g, H h, I i, J j) {
        this.length = length;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }


    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j) {
        this(10, a, b, c, d, e, f, g, h, i, j);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e, F f, G g, H h, I i) {
        this(9, a, b, c, d, e, f, g, h, i, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e, F f, G g, H h) {
        this(8, a, b, c, d, e, f, g, h, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e, F f, G g) {
        this(7, a, b, c, d, e, f, g, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e, F f) {
        this(6, a, b, c, d, e, f, null, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d, E e) {
        this(5, a, b, c, d, e, null, null, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c, D d) {
        this(4, a, b, c, d, null, null, null, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b, C c) {
        this(3, a, b, c, null, null, null, null, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a, B b) {
        this(2, a, b, null, null, null, null, null, null, null, null);
    }

    /** Constructor for use by Tuples factory methods. */
    NTuple(A a) {
        this(1, a, null, null, null, null, null, null, null, null, null);
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }

    public C getC() {
        return c;
    }

    public D getD() {
        return d;
    }

    public E getE() {
        return e;
    }

    public F getF() {
        return f;
    }

    public G getG() {
        return g;
    }

    public H getH() {
        return h;
    }

    public I getI() {
        return i;
    }

    public J getJ() {
        return j;
    }

    public Object get(int idx) {
        // Indexes at or past length are rejected before the switch, so a two-tuple cannot expose
        // its null third slot; negative indexes reach the default branch and throw too.
        if (idx >= length) throw new IllegalArgumentException("Out of range");
        switch (idx) {
            case 0:
                return getA();
            case 1:
                return getB();
            case 2:
                return getC();
            case 3:
                return getD();
            case 4:
                return getE();
            case 5:
                return getF();
            case 6:
                return getG();
            case 7:
                return getH();
            case 8:
                return getI();
            case 9:
                return getJ();
            default:
                throw new IllegalArgumentException("Out of range");
        }
    }

    @SuppressWarnings("unchecked")
    public <Z> Z[] sliceAsArray(int first, int last, Z[] z) {
        if (first < 0 || first > last || last > length) {
            throw new IllegalArgumentException("out of range");
        }
        int size = last - first;
        final Z[] result;
        if (z.length < size) {
            result = (Z[])Array.newInstance(z.getClass().getComponentType(), size);
        } else {
            result = z;
            if (z.length > size) result[size] = null;
        }

        int counter = first;
        while (counter < last) {
            result[counter - first] = (Z)get(counter);
            counter++;
        }

        return result;
    }


    public <Z> Z[] toArray(Z[] z) {
        return sliceAsArray(0, length, z);
    }

    @SuppressWarnings({"NullableProblems"})
    @Override
    public boolean equals(Object other) {
        if (other instanceof NTuple) {
            @SuppressWarnings({"unchecked"})
            NTuple<A,B,C,D,E,F,G,H,I,J> nx = (NTuple<A,B,C,D,E,F,G,H,I,J>)other;
            return length == nx.size() && (a == null ? nx.getA() == null : a.equals(nx.getA())) &&
                    (b == null ? nx.getB() == null : b.equals(nx.getB())) &&
                    (c == null ? nx.getC() == null : c.equals(nx.getC())) &&
                    (d == null ? nx.getD() == null : d.equals(nx.getD())) &&
                    (e == null ? nx.getE() == null : e.equals(nx.getE())) &&
                    (f == null ? nx.getF() == null : f.equals(nx.getF())) &&
                    (g == null ? nx.getG() == null : g.equals(nx.getG())) &&
                    (h == null ? nx.getH() == null : h.equals(nx.getH())) &&
                    (i == null ? nx.getI() == null : i.equals(nx.getI())) &&
                    (j == null ? nx.getJ() == null : j.equals(nx.getJ()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Includes length for the same reason as equals, so equal tuples share hash codes.
        return new HashCodeBuilder().append(length)
                .append(a).append(b).append(c).append(d).append(e).append(f).append(g).append(h).append(i).append(j)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Prints only the used slots, e.g. "<Tuple: 1, 2 >" for a two-tuple of 1 and 2.
        StringBuilder result = new StringBuilder().append("<Tuple: ");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                result.append(", ");
            }
            result.append(get(i));
        }
        return result.append(" >").toString();
    }

    public int size() {
        return length;
    }
}
