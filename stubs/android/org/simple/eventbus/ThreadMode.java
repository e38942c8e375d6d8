// Stand-in for AndroidEventBus's ThreadMode (org.simple.eventbus), which can't be had here: the thread a
// @Subscriber method is called on. The code only asks for the main thread.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
