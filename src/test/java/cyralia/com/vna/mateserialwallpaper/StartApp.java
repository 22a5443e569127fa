package cyralia.com.vna.mateserialwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, run by the README's start command and not by the tests: it does what Android's
 * launcher and screen do. It starts the activity that the manifest names as the launcher, runs the
 * main looper until the splash has opened the next screen, brings that up, and writes a PNG of
 * each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash, "splash");
        Intent next = null;
        // Each round sleeps for real, because the splash waits on another thread, then advances
        // the main looper. After 100 rounds next may still be null, and launch then fails.
        for (int i = 0; i < 100 && next == null; i++) {
            runMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        save(launch(next), "grid");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads whichever class the intent names, so the same code starts the splash and the
        // screen it opens.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void runMainLooper() throws InterruptedException {
        Thread.sleep(100);
        // Moves the paused main looper's clock forward 100 ms and runs the posted work that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void save(Activity activity, String name) throws Exception {
        // Let the screen's pictures and animations settle before it is drawn
        for (int i = 0; i < 20; i++) {
            runMainLooper();
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory. target/ must already exist, or opening the stream
        // fails.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }
}
