package com.welvitro.util;

public class FastRingBuffer<T> extends FastQueue<T> {
  
  /**
   * Implements a Ring Buffer that overwrites older elements.
   */
  public FastRingBuffer(int maxElements) {
    super(maxElements);
  }

  @Override
  protected void queueFull() {
    dequeue();
  }

}
