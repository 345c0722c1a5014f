/*
 * Carries one value to the listener along with its result code.
 */
package com.cyrinor.sdk.util.task;

public class Task<T> {

    private T tag;

    public Task(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }
}
