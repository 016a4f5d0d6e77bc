package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import sdk.util.AppContext;

/**
 * Waits for the SDK's background work while running the main looper.
 */
public class Background {

    /**
     * Points the SDK at this test's application.
     */
    public static void resetSdk() {
        AppContext.context = null;
    }

    /**
     * Polls for up to 10 s (10000 ms), running the main looper between checks; a timeout fails the
     * test.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out " + condition, System.currentTimeMillis() < end);
            // Runs tasks queued on Robolectric's main looper, which otherwise stay queued while
            // this thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Writes a small file and gives its file: URL.
     */
    public static String fileUrl(File dir, String name, byte[] data) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.toURI().toString();
    }
}
