/*
 * Robolectric tests for the wallpaper database helper on the test application's context. Seeding
 * the defaults must give 36 rows, read back with ids 1 to 36 in order and the first and last
 * drawables at either end. An upgrade must empty the table and still leave it ready for new rows.
 */
package cyralia.com.vna.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyralia.com.vna.mateserialwallpaper.R;
import cyralia.com.vna.model.WallpaperModel;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataWallpaperTest {

    /**
     * Made in a field initializer, so each test method gets its own helper, as JUnit creates a new
     * instance per test.
     */
    private final DataWallpaper data = new DataWallpaper(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsReadBackInOrderWithTheirDrawables() {
        data.createWallpaperDefault();

        ArrayList<WallpaperModel> wallpapers = data.getAllWallpaper();
        assertEquals(36, wallpapers.size());
        for (int i = 0; i < 36; i++) {
            assertEquals(i + 1, wallpapers.get(i).getIdWallpaper());
        }
        // Pinning the first and last rows ties the drawable order to the id order.
        assertEquals(R.drawable.wall_mate_50_01, wallpapers.get(0).getImgWallpaperStandard());
        assertEquals(R.drawable.wall_mate_50_36, wallpapers.get(35).getImgWallpaperStandard());
    }

    @Test
    public void upgradeDropsAndRecreatesTheTable() {
        data.createWallpaperDefault();

        // Calls onUpgrade directly with versions 1 to 2 on the open database, without going
        // through the helper's version check.
        data.onUpgrade(data.getWritableDatabase(), 1, 2);

        assertEquals(0, data.countWallpaper());
        // The id 0 passed here is not checked on read-back; only the stored drawable is.
        data.addWallpaper(new WallpaperModel(0, R.drawable.wall_mate_50_07));
        assertEquals(R.drawable.wall_mate_50_07, data.getAllWallpaper().get(0).getImgWallpaperStandard());
    }
}
