/*
 * Runs the launcher splash from start to end. It resolves the launcher intent from the manifest
 * and checks that it targets PreloadActivity. It then checks both name texts, their fonts and the
 * full-screen window flag, and polls until the splash starts MainActivity. The poll sleeps in real
 * time because the splash waits on a background thread that does not follow Robolectric's clock,
 * and each round idles the main looper so work posted back to it runs.
 */
package cyralia.com.vna.mateserialwallpaper;

import static cyralia.com.vna.mateserialwallpaper.TestApp.interstitialsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadActivityTest {

    @Test
    public void launcherSplashShowsBothNamesThenOpensTheGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PreloadActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the launcher intent.
        PreloadActivity activity = Robolectric.buildActivity(PreloadActivity.class, launch).setup().get();

        TextView txtApp = (TextView) activity.findViewById(R.id.txt_pre_app);
        TextView txtDev = (TextView) activity.findViewById(R.id.txt_pre_dev);
        assertEquals("Mate Serial Wallpaper", txtApp.getText().toString());
        assertEquals("Example Studio", txtDev.getText().toString());
        assertEquals("fonts/BaseFutara.ttf", shadowOf(txtApp.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/Roboto.ttf", shadowOf(txtDev.getTypeface()).getFontDescription().getFamilyName());
        // FLAG_FULLSCREEN must be set on the window's attributes.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The splash waits about 3 s on a background thread before it moves on
        Intent next = null;
        // At most 100 rounds of 100 ms, about 10 s in all, which covers the 3 s wait; if nothing
        // starts, next stays null and the following line throws a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            // Runs what the background thread has posted to the main looper, including the start
            // of the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Read with no baseline, unlike the other tests: exactly one interstitial by the time the
        // grid is started.
        assertEquals(1, interstitialsShown());
        // The splash finishes after starting the grid.
        assertTrue(activity.isFinishing());
    }
}
