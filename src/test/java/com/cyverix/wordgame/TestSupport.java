/*
 * Static helpers shared by the Robolectric tests: one clears WordDataProvider's singleton by
 * reflection, the other runs the main looper until a condition holds or ten seconds pass.
 */
package com.cyverix.wordgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyverix.wordgame.data.provider.WordDataProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric keeps static fields from test to test, while each test has a new application
     * and database: forget the provider of the test before, as a new process would.
     */
    static void forgetWordDataProvider() throws Exception {
        // Reflection on the private field by name: if it is renamed, this throws
        // NoSuchFieldException.
        Field instance = WordDataProvider.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: an AsyncTask's background part runs on a
     * real thread, its onPostExecute on the main looper.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling before the first check lets a condition that only pending tasks must meet return
        // without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The pause gives the background thread time to finish before the looper is idled
            // again.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
