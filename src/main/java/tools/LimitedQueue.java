/*
 * Bounds a LinkedList by overriding add: after each insert the list is trimmed from the front, so
 * it keeps the newest limit elements in arrival order.
 */
package tools;

import java.util.LinkedList;

/**
 * A list that keeps at most limit elements: an add past the limit drops the oldest element.
 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    /**
     * Only this method enforces the bound; the loop removes as many old elements as needed.
     */
    @Override
    public boolean add(E element) {
        super.add(element);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
