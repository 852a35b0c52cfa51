/*
 * Callback contract that consumes an object together with its index.
 */
package com.zenrolin.identifys.callback.core.indexed;

public interface IndexedConsumer {
    void accept(Object obj, int index);
}
