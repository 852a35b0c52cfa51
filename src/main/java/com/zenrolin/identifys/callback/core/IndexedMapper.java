/*
 * Callback contract that maps an element and its position to an int.
 */
package com.zenrolin.identifys.callback.core;

public interface IndexedMapper<T> {

    int map(T t, int index);
}
