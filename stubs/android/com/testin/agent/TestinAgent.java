// Stand-in for the Testin crash-report SDK's TestinAgent (com.testin.agent), which can't be had here: keeps
// the configuration and writes the exceptions the code reports to the log; no report service is rebuilt.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

import com.testin.agent.core.AgentConfig;

public class TestinAgent {

    public static void init(TestinAgentConfig config) {
        AgentConfig.config = config;
        AgentConfig.context = config.context;
    }

    public static void setLocalDebug(boolean debug) {
    }

    public static void uploadException(Context context, String message, Throwable t) {
        Log.w("TestinAgent", message, t);
    }
}
