// Stand-in for the Testin crash-report SDK's TestinAgentConfig (com.testin.agent), which can't be had here:
// the settings the app builds at start; only "report only on Wi-Fi" is read back.
package com.testin.agent;

import android.content.Context;

public class TestinAgentConfig {
    final Context context;
    private final boolean reportOnlyWifi;

    private TestinAgentConfig(Builder b) {
        this.context = b.context;
        this.reportOnlyWifi = b.reportOnlyWifi;
    }

    public boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }

    public static class Builder {
        private final Context context;
        private boolean reportOnlyWifi;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder withDebugModel(boolean on) {
            return this;
        }

        public Builder withErrorActivity(boolean on) {
            return this;
        }

        public Builder withCollectNDKCrash(boolean on) {
            return this;
        }

        public Builder withOpenCrash(boolean on) {
            return this;
        }

        public Builder withReportOnlyWifi(boolean on) {
            this.reportOnlyWifi = on;
            return this;
        }

        public Builder withReportOnBack(boolean on) {
            return this;
        }

        public TestinAgentConfig build() {
            return new TestinAgentConfig(this);
        }
    }
}
