package cyralia.com.vna.mateserialwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** What the tests share: the grid as the app starts it, the main looper's waits, and the interstitials shown. */
final class TestApp {

    static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private TestApp() {
    }

    /** The grid of a user who has granted the storage permissions. */
    static MainActivity startGrid() {
        // Granted before setup(), so checks in onCreate or onResume already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, its clock moving, until Picasso has put a picture into the view. */
    static ImageView awaitPicture(ImageView view) throws InterruptedException {
        // At most 100 rounds, that is 2 s of real sleep and 10 s of looper time; the view returns
        // even if still empty.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return view;
    }

    static int interstitialsShown() {
        // Each show() of the stub logs once under this tag.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
