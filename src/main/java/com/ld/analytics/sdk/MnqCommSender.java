package com.ld.analytics.sdk;

/**
 * Sends a broadcast to an explicit component through the emulator's shell ("am broadcast").
 */
public class MnqCommSender {
    public static void send(String action, String component) {
        try {
            // The array form passes action and component as separate arguments, with no shell
            // parsing them.
            Runtime.getRuntime().exec(new String[]{"am", "broadcast", "-a", action, "-n", component});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
