// Stand-in for the Testin crash-report SDK's TestinUncaughtExceptionHandler (com.testin.agent), which can't
// be had here: what the app's CrashHandler calls after a crash was reported, when one is set.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
