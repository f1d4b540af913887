/*
 * Holds two fixed objects and tracks which one is current, starting with the first; flip swaps
 * them, and getNotCurrent compares by reference identity, not equals.
 */
package com.ralnedor.gpsforthesoul.guide.player;

public class DoubleBuffer<T> {

    private T current;
    private final T first;
    private final T second;
    
    public DoubleBuffer(T first, T second) {
        this.first = first;
        this.second = second;
        this.current = first;
    }
    
    public void flip() {
        current = getNotCurrent();
    }
    
    public T getCurrent() {
        return current;
    }
    
    public T getNotCurrent() {
        return current == first ? second : first;
    }

}
