package cyralia.com.vna.mateserialwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** What the tests share: the app's grid as it starts, and waits for the main looper. */
final class TestApp {

    private TestApp() {
    }

    /** Runs the main looper, its clock moving, until Picasso has put a picture into the view. */
    static ImageView awaitPicture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return view;
    }

    static int interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
