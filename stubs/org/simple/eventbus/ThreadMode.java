package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus's ThreadMode (org.simple.eventbus, not served here): the thread a
 * subscriber is called on. The app only asks for MAIN (also the default of @Subscriber).
 */
public enum ThreadMode {
    /** Called on the main thread, through a Handler on the main looper. */
    MAIN
}
