/*
 * Delegates every hostname check to HttpsURLConnection's default verifier, so it accepts exactly
 * the hosts that verifier accepts.
 */
package com.zalnolix.lantelio.android.lib.welcome;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAnyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
