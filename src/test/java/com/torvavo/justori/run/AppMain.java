package com.torvavo.justori.run;

import com.torvavo.justori.backend.Backend;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program outside a test run: {@link AppLauncher} boots the app under Robolectric (its host),
 * with the backend stand-in on this machine. {@code mvn -q test-compile exec:exec}
 */
public final class AppMain {
    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("justori.baseUrl", backend.baseUrl());
        System.out.println("[app] backend stand-in at " + backend.baseUrl());
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[app] stopped: " + f.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
