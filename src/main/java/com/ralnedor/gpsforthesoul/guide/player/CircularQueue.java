package com.ralnedor.gpsforthesoul.guide.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

/**
 * A list read in a loop: poll gives the element at the cursor and moves the cursor on, going back
 * to the first element after the last.
 */
public class CircularQueue<T> extends ArrayList<T> {

  private static final long serialVersionUID = 1L;
  private static final Random RAND = new Random();

  private int index;

  public CircularQueue() {
    super();
  }

  public CircularQueue(Collection<? extends T> items) {
    super(items);
  }

  /**
   * Null when the queue is empty.
   */
  public T poll() {
    if (isEmpty()) {
      return null;
    }
    T item = get(index);
    // For example, with size 3 the cursor goes 0, 1, 2, 0.
    index = (index + 1) % size();
    return item;
  }

  /**
   * Gives the element before the one polled last, and poll goes on from there.
   */
  public T rewind() {
    if (isEmpty()) {
      return null;
    }
    // This steps back two, as poll already moved one past the last element it gave. Adding size
    // keeps Java's negative remainder in range: size 3 at index 1 gives (-1 % 3 + 3) % 3 = 2.
    index = ((index - 2) % size() + size()) % size();
    return poll();
  }

  /**
   * The element that poll gives next is picked at random.
   */
  public void randomizeIndex() {
    if (!isEmpty()) {
      index = RAND.nextInt(size());
    }
  }
}
