/*
 * Robolectric tests for the main wallpaper grid: its layout and thumbnails, the entry animations
 * and the banner that needs a network, the storage permission request, seeding and refilling the
 * database, opening a wallpaper, the left side menu and the rate dialog shown on Back. Most tests
 * start the screen through TestApp.startGrid. They read TestApp.interstitialsShown before acting
 * and compare with it afterwards, so ads shown during start-up do not affect them. The menu
 * helpers drive the ResideMenu by clicking its views. handle makes a store link resolvable, so
 * Robolectric's activity check decides which link the rate action can open.
 */
package cyralia.com.vna.mateserialwallpaper;

import static cyralia.com.vna.mateserialwallpaper.TestApp.STORAGE;
import static cyralia.com.vna.mateserialwallpaper.TestApp.awaitPicture;
import static cyralia.com.vna.mateserialwallpaper.TestApp.interstitialsShown;
import static cyralia.com.vna.mateserialwallpaper.TestApp.startGrid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cyralia.com.vna.database.DataWallpaper;
import cyralia.com.vna.model.WallpaperModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store link the rate actions are expected to open.
     */
    private static final String MARKET = "market://details?id=cyralia.com.vna.mateserialwallpaper";

    /**
     * The application Robolectric builds for each test; its connectivity and package manager
     * shadows are edited before a screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads which drawable resource an ImageView's current drawable was made from, through
     * Robolectric's drawable shadow, so icons can be compared with R.drawable ids.
     */
    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsTheWallpapersTwoToARowWithRoundedPicassoThumbnails() throws Exception {
        MainActivity activity = startGrid();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_main_wallpaper);

        // 36 cells, matching the number of seeded default wallpapers.
        assertEquals(36, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int space = activity.getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
        // Left and bottom decoration both equal the spacing dimension because SpacesItemDecoration
        // insets every side by the same amount.
        assertEquals(space, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
        assertEquals(space, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)));

        // awaitPicture waits until the image loaded asynchronously has reached the view.
        Drawable thumbnail = awaitPicture((ImageView) grid.getChildAt(0).findViewById(R.id.img_cell_wallpaper)).getDrawable();
        // Two columns give each thumbnail half the screen width. For example, 320 px wide gives a
        // 160 px thumbnail that is 160*17/10 = 272 px high, with integer division truncating.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(width, thumbnail.getIntrinsicWidth());
        assertEquals(width * 17 / 10, thumbnail.getIntrinsicHeight());

        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals(R.drawable.img_menu_on, drawableOf((ImageView) bar.findViewById(R.id.img_bar_menu)));
        Typeface title = ((TextView) bar.findViewById(R.id.txt_bar_app)).getTypeface();
        // Robolectric's typeface shadow keeps the asset path the font was created from.
        assertEquals("fonts/BaseFutara.ttf", shadowOf(title).getFontDescription().getFamilyName());
    }

    @Test
    public void cellsBounceInAndTheBannerSlidesInWithANetwork() {
        // Only create runs, so nothing is laid out yet; the test measures and lays out the grid
        // itself below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        View banner = activity.findViewById(R.id.frm_main_ads);

        // The banner shows here because Robolectric's default active network is connected.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getAnimation() instanceof TranslateAnimation);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_main_wallpaper);
        // Measure with unspecified specs, then lay out at 320x480, so the adapter binds its first
        // cells and starts their animations.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 480);
        assertTrue(grid.getChildAt(0).getAnimation() instanceof ScaleAnimation);
    }

    @Test
    public void bannerIsGoneWithoutANetwork() {
        // With no active network, isNetworkAvailable returns false by the time the activity checks
        // it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(View.GONE, startGrid().findViewById(R.id.frm_main_ads).getVisibility());
    }

    @Test
    public void storagePermissionsAreAskedForOnlyWhenNotGranted() {
        // A plain setup leaves the storage permissions ungranted, so the activity asks for them.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // 111 is the request code the activity passes; STORAGE is the permission array shared with
        // TestApp.
        assertEquals(111, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // A screen started through startGrid requests nothing, which is the "only when not
        // granted" half.
        assertNull(shadowOf(startGrid()).getLastRequestedPermission());
    }

    @Test
    public void databaseIsSeededOnTheFirstStartOnly() {
        startGrid();
        // A second start on the same database file must not add the defaults again, which would
        // make 72 rows.
        startGrid();

        assertEquals(36, new DataWallpaper(app).countWallpaper());
    }

    @Test
    public void aDatabaseLeftByAnEarlierBuildIsRefilledWithThisBuildsWallpapers() {
        // Builds a version-1 database under the helper's file name with the helper's own schema,
        // plus a row whose drawable id is not the first wallpaper's.
        SQLiteDatabase earlier = app.openOrCreateDatabase("my_wallpaper", Context.MODE_PRIVATE, null);
        new DataWallpaper(app).onCreate(earlier);
        earlier.execSQL("INSERT INTO wallpaper(img_wallpaper) VALUES(?)", new Object[]{R.drawable.wall_mate_50_01 + 1});
        // Version 1 makes the next open through the helper take the upgrade path, which must
        // replace the row with the 36 seeded wallpapers.
        earlier.setVersion(1);
        // Closed so that the activity's helper opens the file anew.
        earlier.close();

        RecyclerView grid = (RecyclerView) startGrid().findViewById(R.id.rcv_main_wallpaper);

        assertEquals(36, grid.getAdapter().getItemCount());
        // 36 rows rather than 37, with the first wallpaper first, shows that the old row is gone
        // and not merely followed by the defaults.
        assertEquals(R.drawable.wall_mate_50_01, new DataWallpaper(app).getAllWallpaper().get(0).getImgWallpaperStandard());
    }

    @Test
    public void tappingACellOpensItsWallpaperAndShowsTheInterstitial() {
        MainActivity activity = startGrid();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_main_wallpaper);
        // Baseline taken after start-up, so only the tap's interstitial is counted.
        int shown = interstitialsShown();

        // Child 1 is the second cell, so the model sent should have id 2 and the second drawable.
        grid.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        // The model travels as a Serializable under key_obj inside a bundle stored under key_data.
        WallpaperModel model = (WallpaperModel) intent.getBundleExtra("key_data").getSerializable("key_obj");
        assertEquals(2, model.getIdWallpaper());
        assertEquals(R.drawable.wall_mate_50_02, model.getImgWallpaperStandard());
        assertEquals(shown + 1, interstitialsShown());
    }

    /* ---- Side menu ---- */

    private static ViewGroup sideMenu(MainActivity activity) {
        // Looks for the ResideMenu among the decor view's direct children and fails the test when
        // none is there.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ResideMenu) {
                return (ViewGroup) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no ResideMenu on the window");
    }

    private static ViewGroup openMenu(MainActivity activity) {
        // Opens the menu the way a user does, through the action bar's menu icon, which also
        // counts one interstitial.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.img_bar_menu).performClick();
        return sideMenu(activity);
    }

    /** Opens the menu with its icon and clicks its item: 0 Home, 1 Rate, 2 More, 3 the spacer, 4 Exit. */
    private static void clickMenuItem(MainActivity activity, int index) {
        ((ViewGroup) openMenu(activity).getChildAt(ResideMenu.DIRECTION_LEFT)).getChildAt(index).performClick();
    }

    /**
     * Registers a fake store activity for a VIEW intent on this URI, so the package manager
     * resolves exactly that link.
     */
    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void menuIconOpensTheLeftMenuAndHomeClosesIt() {
        MainActivity activity = startGrid();
        ImageView icon = (ImageView) activity.getSupportActionBar().getCustomView().findViewById(R.id.img_bar_menu);
        int shown = interstitialsShown();

        ViewGroup menu = openMenu(activity);

        // Opening the menu shows one interstitial.
        assertEquals(shown + 1, interstitialsShown());
        // The left menu's container sits at the child index ResideMenu.DIRECTION_LEFT.
        ViewGroup left = (ViewGroup) menu.getChildAt(ResideMenu.DIRECTION_LEFT);
        assertEquals(View.VISIBLE, left.getVisibility());
        // Five children: Home, Rate, More, a spacer and Exit.
        assertEquals(5, left.getChildCount());
        // Each item is a group whose second child is its label.
        assertEquals("Rate", ((TextView) ((ViewGroup) left.getChildAt(1)).getChildAt(1)).getText().toString());
        // Child 2 holds the screen content; it is scaled to 0.6 while the menu is open and returns
        // to 1 when the menu closes.
        View content = menu.getChildAt(2);
        assertEquals(0.6f, content.getScaleX(), 0f);
        // While the menu is open, the bar icon shows its off drawable.
        assertEquals(R.drawable.img_menu_off, drawableOf(icon));

        // Clicking Home, item 0, closes the menu and restores both the scale and the icon.
        left.getChildAt(0).performClick();

        assertEquals(View.GONE, left.getVisibility());
        assertEquals(1f, content.getScaleX(), 0f);
        assertEquals(R.drawable.img_menu_on, drawableOf(icon));
    }

    @Test
    public void swipingFromTheRightOpensNoMenu() {
        ViewGroup menu = sideMenu(startGrid());
        long now = SystemClock.uptimeMillis();

        // Down at x=300 and up at x=20 with no moves between is a right-to-left swipe; the asserts
        // show that no right menu opens and the content keeps its scale.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 200, 0));

        assertEquals(View.GONE, menu.getChildAt(ResideMenu.DIRECTION_RIGHT).getVisibility());
        assertEquals(1f, menu.getChildAt(2).getScaleX(), 0f);
    }

    @Test
    public void rateOpensTheStoreApp() {
        // With activity checks on, starting an intent that nothing resolves fails, so only the
        // link registered by handle can open.
        shadowOf(app).checkActivities(true);
        handle(MARKET);
        MainActivity activity = startGrid();

        clickMenuItem(activity, 1);

        // With the store app resolvable, the market link itself is started.
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreOpensTheDevelopersPage() {
        MainActivity activity = startGrid();

        // Item 2 is More; no handler is registered and activity checks are off, so the start is
        // recorded without being resolved.
        clickMenuItem(activity, 2);

        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheStoreWebPageWithoutAStoreApp() {
        // Only the web page resolves here, so starting the market link fails and the activity
        // falls back to the web link.
        shadowOf(app).checkActivities(true);
        handle("http://play.google.com/store/apps/details?id=cyralia.com.vna.mateserialwallpaper");
        MainActivity activity = startGrid();

        clickMenuItem(activity, 1);

        assertEquals("http://play.google.com/store/apps/details?id=cyralia.com.vna.mateserialwallpaper",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitMovesTheTaskToTheBack() {
        MainActivity activity = startGrid();

        // Item 4 is Exit; item 3 is the spacer.
        clickMenuItem(activity, 4);

        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /* ---- Rate dialog on Back ---- */

    private Dialog pressBack(MainActivity activity) {
        // Calls onBackPressed directly; the latest dialog must be showing for the test to
        // continue.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsTheRateDialog() {
        Dialog dialog = pressBack(startGrid());

        // The dialog window must use the my_dialog_anim animation style.
        assertEquals(R.style.my_dialog_anim, dialog.getWindow().getAttributes().windowAnimations);
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.txt_rate_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_rate_content)).getText().toString()
                .startsWith("If you feel this app interesting"));
    }

    @Test
    public void rateDialogOkRatesClosesAndMovesBack() {
        MainActivity activity = startGrid();
        Dialog dialog = pressBack(activity);

        // OK starts the market link, dismisses the dialog and moves the task to the back.
        dialog.findViewById(R.id.btn_rate_ok).performClick();

        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void rateDialogLaterClosesAndMovesBack() {
        MainActivity activity = startGrid();
        Dialog dialog = pressBack(activity);

        dialog.findViewById(R.id.btn_rate_later).performClick();

        // Later starts nothing, but still dismisses the dialog and moves the task back.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
