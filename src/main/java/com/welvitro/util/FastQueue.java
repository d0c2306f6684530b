/*
 * Holds elements in a fixed circular array with one spare slot, so head == tail means empty.
 * enqueue writes at head and dequeue reads at tail, each wrapping to 0 at maxSize.
 */
package com.welvitro.util;

public class FastQueue <T> {
  private final int    maxSize;
  private final Object queue[];
  private int          head;
  private int          tail;

  /**
   * Maintains a circular buffer of Objects without any need for expansion.
   */
  public FastQueue(int maxElements) {
    // The extra slot lets a full queue (size maxSize-1) differ from an empty one.
    maxSize = maxElements + 1;
    queue = new Object[maxSize];
    head = 0;
    tail = 0;
  }

  public void enqueue(T obj) {
    if (size() == maxSize - 1)
      queueFull();
    queue[head++] = obj;
    if (head == maxSize) {
      head = 0;
    }
  }

  @SuppressWarnings("unchecked")
  public T dequeue() {
    if (size() == 0) return null;
    T result = (T)queue[tail++];
    if (tail == maxSize) {
      tail = 0;
    }
    return result;
  }

  public int size() {
    // Adding maxSize keeps the value non-negative after wrap, e.g. maxSize 4, head 1, tail 3 gives
    // (4+1-3)%4 = 2.
    return (maxSize + head - tail) % maxSize;
  }

  public int capacity() {
    return maxSize - 1;
  }

  protected void queueFull() {
    throw new IllegalStateException("queue full: already have " + maxSize + " frames.");
  }

}
