// Stand-in for the Testin crash-report SDK's AgentConfig (com.testin.agent.core), which can't be had here:
// the configuration and context TestinAgent.init keeps, read by the app's CrashHandler.
package com.testin.agent.core;

import android.content.Context;

import com.testin.agent.TestinAgentConfig;

public class AgentConfig {
    public static TestinAgentConfig config;
    public static Context context;
}
