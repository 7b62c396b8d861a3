package com.torvavo.justori.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program outside a test run: {@link AppLauncher} boots the app under Robolectric (its host),
 * with the backend stand-in on this machine. {@code mvn -q test-compile exec:exec}
 */
public final class AppMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[app] stopped: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
