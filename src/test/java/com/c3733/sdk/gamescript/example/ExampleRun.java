/*
 * Loads the script from the test classpath, starts it through SdkTestSupport.start, then serves
 * the images. It then uses runUntil to wait for the countdown window to open and later to close,
 * printing what it sees at each step.
 */
package com.c3733.sdk.gamescript.example;

import com.c3733.sdk.gamescript.SdkTestSupport;
import com.c3733.sdk.gamescript.core.automation.CountdownPanel;
import com.c3733.sdk.gamescript.core.automation.DialogContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's start as an app uses it: ExampleActivity runs example/script.json, whose images come
 * from a server on 127.0.0.1. Not a test (mvn -B test leaves it out): run it with
 * mvn -B test -Dtest=ExampleRun and read what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun extends SdkTestSupport {

    @Test
    public void run() throws Exception {
        // If the resource is missing, getResourceAsStream returns null and readAllBytes throws a
        // NullPointerException.
        String script = new String(getClass().getResourceAsStream("/example/script.json").readAllBytes(),
                StandardCharsets.UTF_8);
        start(script);
        System.out.println("ExampleRun -> images served at " + serveImages());
        // This check runs immediately after start, before any runUntil call.
        System.out.println("ExampleRun -> 3-2-1 overlay shown: " + (window(DialogContainer.class) != null));
        runUntil(5000, () -> window(CountdownPanel.class) != null);
        // The panel is held in a variable so that its text can still be read after its window
        // closes.
        CountdownPanel timer = window(CountdownPanel.class);
        System.out.println("ExampleRun -> overlay gone: " + (window(DialogContainer.class) == null)
                + ", timer reads '" + timer.getTimeText().getText() + "'");
        // If runUntil gives false after 30000 ms, the message below reports that the run had not
        // ended.
        boolean ended = runUntil(30000, () -> window(CountdownPanel.class) == null);
        System.out.println("ExampleRun -> timer read '" + timer.getTimeText().getText() + "' when the run "
                + (ended ? "ended and the timer window closed" : "had not ended after 30 s"));
        // This count includes the unprinted move events.
        System.out.println("ExampleRun -> touches that reached the views: " + activity.touches.size());
    }
}
