/*
 * Serializable pair of a wallpaper's id and the drawable resource id of its image. Being
 * Serializable lets it travel inside an intent bundle, as the grid does when it opens the
 * single-wallpaper screen.
 */
package cyralia.com.vna.model;

import java.io.Serializable;

public class WallpaperModel implements Serializable {

    /**
     * Rows read back from the database carry ids from 1 upward, in the order the defaults were
     * added.
     */
    private int idWallpaper;
    /**
     * Holds an R.drawable id, not pixels; the tests compare it with R.drawable constants.
     */
    private int imgWallpaperStandard;

    public WallpaperModel() {
    }

    public WallpaperModel(int idWallpaper, int imgWallpaperStandard) {
        this.idWallpaper = idWallpaper;
        this.imgWallpaperStandard = imgWallpaperStandard;
    }

    public int getIdWallpaper() {
        return idWallpaper;
    }

    public void setIdWallpaper(int idWallpaper) {
        this.idWallpaper = idWallpaper;
    }

    public int getImgWallpaperStandard() {
        return imgWallpaperStandard;
    }

    public void setImgWallpaperStandard(int imgWallpaperStandard) {
        this.imgWallpaperStandard = imgWallpaperStandard;
    }
}
