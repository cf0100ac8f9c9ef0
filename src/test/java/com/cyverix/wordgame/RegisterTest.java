/*
 * Runs the register server from stubs as a separate Java process on the port taken from the app's
 * register_url resource. A daemon thread copies each line the server prints into a queue. The test
 * takes those lines in order: first the listening line, then one register line for each resume of
 * the splash. It then checks that the splash's timer still starts HomeActivity after the server is
 * gone.
 */
package com.cyverix.wordgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.cyverix.wordgame.ui.HomeActivity;
import com.cyverix.wordgame.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void theSplashRegistersTheInstallWithTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The splash sends this ANDROID_ID, so the server prints a known id in the register lines
        // checked below.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "install-1");
        // Uri.getPort gives -1 when the URL names no port, so register_url has to carry one for
        // the server to bind where the app posts.
        int port = Uri.parse(context.getString(R.string.register_url)).getPort();
        // The JVM that runs the tests starts the server from its source file; the path is relative
        // to the working directory. Merging stderr means a startup error shows up as the line
        // compared in the first assert.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/RegisterServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream()))
                .lines().forEach(printed::add));
        // Reading blocks until the server ends, so this thread must not keep the JVM alive after
        // the test.
        reader.setDaemon(true);
        reader.start();
        try {
            // The splash is built only after this line arrives, so its first POST never finds the
            // port closed; poll gives null after 30 seconds, which fails the assert.
            assertEquals("RegisterServer listening on http://localhost:" + port + "/register",
                    printed.poll(30, TimeUnit.SECONDS));
            ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            assertEquals("register install-1: new 1", printed.poll(10, TimeUnit.SECONDS));
            // every resume registers again
            splash.pause().resume();
            // The same id a second time gives "known", and the count stays at 1.
            assertEquals("register install-1: known 1", printed.poll(10, TimeUnit.SECONDS));
        } finally {
            // Kills the server even when an assertion above fails.
            server.destroy();
        }
        Thread.sleep(4500);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
