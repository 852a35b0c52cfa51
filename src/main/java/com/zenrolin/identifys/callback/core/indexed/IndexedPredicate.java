/*
 * Callback contract that tests an object together with its index.
 */
package com.zenrolin.identifys.callback.core.indexed;

public interface IndexedPredicate {

    boolean test(Object obj, int index);
}
