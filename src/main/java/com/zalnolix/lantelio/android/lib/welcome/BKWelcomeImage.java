package com.zalnolix.lantelio.android.lib.welcome;

/**
 * The cached welcome image's click target.
 */
public class BKWelcomeImage {
    /**
     * Page opened when the image is clicked; "" when none was saved.
     */
    String url;

    public String getUrl() {
        return url;
    }
}
