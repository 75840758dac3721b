/*
 * Declares queue operations on a collection: inserting, inspecting and removing the head element.
 */
package com.tx.gt.core;

import java.util.Collection;

/** 作用:列队
 */
public interface Queue<E> extends Collection<E> {
    boolean add(E e);
    E element();
    boolean offer(E e);
    E peek();
    E poll();
    E remove();
}
