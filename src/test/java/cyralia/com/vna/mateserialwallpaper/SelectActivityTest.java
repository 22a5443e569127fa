/*
 * Robolectric tests, with native graphics so bitmaps are really decoded and encoded, for the
 * single-wallpaper screen. They cover its full-screen picture, swipes to neighbours with toasts at
 * either end, the two levels of action menus, setting the home, lock and both wallpapers, saving,
 * and sharing. Each test reaches the screen as a user does: it taps a grid cell and starts
 * SelectActivity with the intent the tap recorded. The wallpaper on view is checked indirectly,
 * because assertShowing saves it and looks for a file named after its drawable id, opening the
 * action menu along the way.
 */
package cyralia.com.vna.mateserialwallpaper;

import static cyralia.com.vna.mateserialwallpaper.TestApp.awaitPicture;
import static cyralia.com.vna.mateserialwallpaper.TestApp.interstitialsShown;
import static cyralia.com.vna.mateserialwallpaper.TestApp.startGrid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The pictures folder that save and share write into, with each file named after its drawable
     * id plus .jpg.
     */
    private File folder;

    @Before
    public void setUp() {
        // As on a device, the public folders lie in the external storage that the FileProvider's paths name
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/MateProWallpaper");
    }

    /** Taps the grid's cell at that position and starts the wallpaper view with the intent the tap sent. */
    private SelectActivity open(int position) {
        MainActivity main = startGrid();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_main_wallpaper);
        // Scrolling first lets far cells such as position 35 get a view holder; idling the looper
        // runs the layout pass before the holder is looked up.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The grid only records the start, so a new SelectActivity is built from that recorded
        // intent.
        return Robolectric.buildActivity(SelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Down and up at the same instant at y=300 with no moves between; fromX above toX is a
     * leftward swipe, which goes to the next wallpaper.
     */
    private static void swipe(SelectActivity activity, float fromX, float toX) {
        View layout = activity.findViewById(R.id.layout_set);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static void click(SelectActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the file's first two bytes and fails if fewer than two can be read.
     */
    private static byte[] head(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            return head;
        }
    }

    /** Saves the wallpaper on view and checks that it is the one drawn from that resource. */
    private void assertShowing(SelectActivity activity, int drawable) {
        // Opens the first menu and taps save; since the file is named after the drawable id, its
        // existence tells which wallpaper is on view.
        click(activity, R.id.fab_select);
        click(activity, R.id.fab_select_save);
        assertTrue(new File(folder, drawable + ".jpg").exists());
    }

    @Test
    public void showsTheChosenWallpaperFullScreen() throws Exception {
        SelectActivity activity = open(1);

        // Full screen width and twice that as height: for example, 320 px wide gives a 320x640
        // picture.
        Drawable picture = awaitPicture((ImageView) activity.findViewById(R.id.img_select)).getDrawable();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, picture.getIntrinsicWidth());
        assertEquals(width * 2, picture.getIntrinsicHeight());
        // The set label's font is not the default, so a custom typeface was applied.
        assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.txt_select_set)).getTypeface());
        assertShowing(activity, R.drawable.wall_mate_50_02);
    }

    @Test
    public void swipesGoToTheNextAndThePreviousWallpaper() {
        SelectActivity activity = open(1);
        // Baseline taken after opening, so only the swipe's interstitial is counted.
        int shown = interstitialsShown();

        // Moves from index 1 to index 2 and shows one interstitial.
        swipe(activity, 300, 100);
        assertEquals("an even index shows the interstitial", shown + 1, interstitialsShown());
        assertShowing(activity, R.drawable.wall_mate_50_03);

        shown = interstitialsShown();
        // Two rightward swipes, of 200 and then 100 px, end on index 1, one step back from index
        // 2, and show no interstitial.
        swipe(activity, 100, 300);
        swipe(activity, 100, 200);
        assertEquals(shown, interstitialsShown());
        assertShowing(activity, R.drawable.wall_mate_50_02);
    }

    @Test
    public void swipesStopAtTheFirstAndTheLastWallpaper() {
        SelectActivity first = open(0);
        // A rightward swipe at index 0 stays on the first wallpaper and shows a toast instead.
        swipe(first, 100, 300);
        assertEquals("This is the first Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
        assertShowing(first, R.drawable.wall_mate_50_01);

        // Index 35 is the last of the 36 seeded wallpapers.
        SelectActivity last = open(35);
        swipe(last, 300, 100);
        assertEquals("This is the last Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
        assertShowing(last, R.drawable.wall_mate_50_36);
    }

    @Test
    public void actionButtonsToggleTheirMenus() {
        SelectActivity activity = open(0);
        int shown = interstitialsShown();

        // The main button opens the first menu, shows an interstitial and swaps its own icon for
        // the off drawable.
        click(activity, R.id.fab_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnl_select_share).getVisibility());
        assertEquals(shown + 1, interstitialsShown());
        assertEquals(R.drawable.img_select_off,
                shadowOf(((ImageView) activity.findViewById(R.id.fab_select)).getDrawable()).getCreatedFromResId());

        // The set button toggles its sub-menu: visible, then INVISIBLE again rather than GONE.
        click(activity, R.id.fab_select_set);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnl_select_set_lock).getVisibility());
        click(activity, R.id.fab_select_set);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lnl_select_set_lock).getVisibility());

        // With the sub-menu open again, closing the first menu hides both levels.
        click(activity, R.id.fab_select_set);
        click(activity, R.id.fab_select);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lnl_select_save).getVisibility());
        assertEquals("closing the first menu closes the second",
                View.INVISIBLE, activity.findViewById(R.id.lnl_select_set_all).getVisibility());
    }

    @Test
    public void homeLockAndAllSetTheWallpaper() {
        SelectActivity activity = open(4);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Home and lock ids are read before each action; every set step must change only the ids
        // it targets.
        int home = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        int lock = manager.getWallpaperId(WallpaperManager.FLAG_LOCK);
        click(activity, R.id.fab_select);
        click(activity, R.id.fab_select_set);
        int shown = interstitialsShown();

        click(activity, R.id.fab_select_set_home);
        // assertNotEquals reads home before the assignment runs, so it compares the old id with
        // the new one and then keeps the new one for the lock step.
        assertNotEquals(home, home = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertEquals(lock, manager.getWallpaperId(WallpaperManager.FLAG_LOCK));
        // Position 4 holds the fifth wallpaper, which is set from its drawable resource.
        assertTrue(manager.hasResourceWallpaper(R.drawable.wall_mate_50_05));
        // Setting the wallpaper hides the home row and shows an interstitial.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lnl_select_set_home).getVisibility());
        assertEquals(shown + 1, interstitialsShown());

        click(activity, R.id.fab_select_set_lock);
        assertEquals(home, manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertNotEquals(lock, lock = manager.getWallpaperId(WallpaperManager.FLAG_LOCK));

        // All must change both ids compared with the values the two earlier steps left.
        click(activity, R.id.fab_select_set_all);
        assertNotEquals(home, manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertNotEquals(lock, manager.getWallpaperId(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void saveWritesThePngIntoThePicturesFolder() throws Exception {
        SelectActivity activity = open(2);

        assertShowing(activity, R.drawable.wall_mate_50_03);

        // Checks the saved file by its first two bytes, and the toast naming the folder.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P'}, head(new File(folder, R.drawable.wall_mate_50_03 + ".jpg")));
        assertEquals("Wallpaper saved to: " + folder.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheJpegThroughTheFileProvider() throws Exception {
        SelectActivity activity = open(3);
        // Opens the first menu so that the share item can be clicked.
        click(activity, R.id.fab_select);

        click(activity, R.id.fab_select_share);

        // Sharing starts a chooser that wraps an ACTION_SEND. The send carries a content URI from
        // the app's FileProvider authority and grants read permission, so the receiving app can
        // open the file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("cyralia.com.vna.mateserialwallpaper.provider", stream.getAuthority());
        assertEquals(R.drawable.wall_mate_50_04 + ".jpg", stream.getLastPathSegment());
        // The shared file is written to the same folder under the drawable id and is checked by
        // its first two bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(new File(folder, R.drawable.wall_mate_50_04 + ".jpg")));
    }

    @Test
    public void backReturnsToTheGrid() {
        SelectActivity activity = open(0);

        // Back finishes this screen, leaving the grid that started it.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
