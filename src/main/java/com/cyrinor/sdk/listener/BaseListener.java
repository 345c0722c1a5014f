package com.cyrinor.sdk.listener;

/**
 * Marks the listener types that ListenerManager dispatches to.
 */
public interface BaseListener {
}
