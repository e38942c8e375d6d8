// Stand-in for the Testin crash-report SDK's HttpSender (com.testin.agent.core), which can't be had here:
// there is no report server, so nothing is sent and the answer is empty (the caller then keeps the report).
package com.testin.agent.core;

public class HttpSender {
    public static String post(String url, String body, String type, int timeout) {
        return null;
    }
}
