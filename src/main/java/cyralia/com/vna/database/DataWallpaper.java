/*
 * Keeps the wallpaper catalogue in a single SQLite table of an integer id and an image name.
 * addWallpaper turns a model's drawable resource id into the drawable's entry name before
 * inserting, and getAllWallpaper turns each stored name back into a resource id through the
 * package's resources. createWallpaperDefault seeds 36 rows one insert at a time, and MainActivity
 * runs it only when countWallpaper reports an empty table. Raising the schema version empties the
 * table, which makes the next count zero and so triggers reseeding.
 */
package cyralia.com.vna.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cyralia.com.vna.mateserialwallpaper.R;
import cyralia.com.vna.model.WallpaperModel;

import java.util.ArrayList;

public class DataWallpaper extends SQLiteOpenHelper {

    /* Database's info */
    private static final String DATABASE_NAME = "my_wallpaper";
    // 2: img_wallpaper holds the drawable's name, which a rebuild of the resources keeps
    private static final int DATABASE_VERSION = 2;

    /* Table info */
    private static final String TABLE_WALLPAPER = "wallpaper";

    /* Fields info */
    private static final String WALLPAPER_ID = "id_wallpaper";
    private static final String WALLPAPER_IMG = "img_wallpaper";

    /**
     * Needed for resource lookups in both directions: id to name on insert, name to id on read.
     */
    private Context mContext;

    public DataWallpaper(Context context) {
        // Passing DATABASE_VERSION here is what makes SQLiteOpenHelper call onUpgrade when an
        // installed database has a lower version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /* CREATE TABLE WALLPAPER */
        String sql_wallpaper = "CREATE TABLE " + TABLE_WALLPAPER + "("
                + WALLPAPER_ID + " INTEGER PRIMARY KEY," + WALLPAPER_IMG + " TEXT" + ")";

        db.execSQL(sql_wallpaper);
    }

    /**
     * Works the same for any old and new version: every stored row is discarded and the empty
     * table rebuilt, so stored data does not survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older WALLPAPER table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPER);

        // create new table
        onCreate(db);
    }

    // Adding new a wallpaper
    public void addWallpaper(WallpaperModel item) {

        // Each call opens and closes its own connection, so seeding 36 rows means 36 open, insert
        // and close cycles.
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // Only the image column is written. The model's id is ignored, and id_wallpaper, being an
        // INTEGER PRIMARY KEY, receives SQLite's row id, which in an empty table runs 1, 2, 3 in
        // insert order. For R.drawable.wall_mate_50_01 the stored text is wall_mate_50_01.
        cv.put(WALLPAPER_IMG, mContext.getResources().getResourceEntryName(item.getImgWallpaperStandard()));

        // Inserting Row
        database.insert(TABLE_WALLPAPER, null, cv);
        /* Close database connection */
        database.close();
    }

    // Count wallpaper table
    public int countWallpaper() {
        String selectQuery = "SELECT *FROM " + TABLE_WALLPAPER;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The count comes from fetching every row into the cursor, not from COUNT(*).
        int count = cursor.getCount();

        cursor.close();
        return count;
    }

    // Getting all wallpaper
    public ArrayList<WallpaperModel> getAllWallpaper() {
        ArrayList<WallpaperModel> mArrWallpaper = new ArrayList<>();

        // Select all query
        String selectQuery = "SELECT *FROM " + TABLE_WALLPAPER;

        //SQL database writable mode
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        // Traversal all rows manually if it existed
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty table, so the loop is skipped and an empty
            // list is returned.
            do {
                // Adding row
                WallpaperModel item = new WallpaperModel();

                // Column 0 is id_wallpaper and column 1 is img_wallpaper, matching the order in
                // onCreate; the id text is parsed back into an int.
                item.setIdWallpaper(Integer.parseInt(cursor.getString(0)));
                // getIdentifier returns 0 when this package has no drawable with the stored name.
                item.setImgWallpaperStandard(mContext.getResources()
                        .getIdentifier(cursor.getString(1), "drawable", mContext.getPackageName()));

                mArrWallpaper.add(item);
            } while (cursor.moveToNext());
        }

        // Close all database connection
        cursor.close();
        database.close();

        // Return wallpaper list
        return mArrWallpaper;
    }

    /**
     * Ids 1 to 36 pair with drawables 01 to 36. Because addWallpaper drops the id, the ids read
     * back come from insert order, not from these arguments.
     */
    public void createWallpaperDefault() {
        addWallpaper(new WallpaperModel(1, R.drawable.wall_mate_50_01));
        addWallpaper(new WallpaperModel(2, R.drawable.wall_mate_50_02));
        addWallpaper(new WallpaperModel(3, R.drawable.wall_mate_50_03));
        addWallpaper(new WallpaperModel(4, R.drawable.wall_mate_50_04));
        addWallpaper(new WallpaperModel(5, R.drawable.wall_mate_50_05));
        addWallpaper(new WallpaperModel(6, R.drawable.wall_mate_50_06));
        addWallpaper(new WallpaperModel(7, R.drawable.wall_mate_50_07));
        addWallpaper(new WallpaperModel(8, R.drawable.wall_mate_50_08));
        addWallpaper(new WallpaperModel(9, R.drawable.wall_mate_50_09));
        addWallpaper(new WallpaperModel(10, R.drawable.wall_mate_50_10));
        addWallpaper(new WallpaperModel(11, R.drawable.wall_mate_50_11));
        addWallpaper(new WallpaperModel(12, R.drawable.wall_mate_50_12));
        addWallpaper(new WallpaperModel(13, R.drawable.wall_mate_50_13));
        addWallpaper(new WallpaperModel(14, R.drawable.wall_mate_50_14));
        addWallpaper(new WallpaperModel(15, R.drawable.wall_mate_50_15));
        addWallpaper(new WallpaperModel(16, R.drawable.wall_mate_50_16));
        addWallpaper(new WallpaperModel(17, R.drawable.wall_mate_50_17));
        addWallpaper(new WallpaperModel(18, R.drawable.wall_mate_50_18));
        addWallpaper(new WallpaperModel(19, R.drawable.wall_mate_50_19));
        addWallpaper(new WallpaperModel(20, R.drawable.wall_mate_50_20));
        addWallpaper(new WallpaperModel(21, R.drawable.wall_mate_50_21));
        addWallpaper(new WallpaperModel(22, R.drawable.wall_mate_50_22));
        addWallpaper(new WallpaperModel(23, R.drawable.wall_mate_50_23));
        addWallpaper(new WallpaperModel(24, R.drawable.wall_mate_50_24));
        addWallpaper(new WallpaperModel(25, R.drawable.wall_mate_50_25));
        addWallpaper(new WallpaperModel(26, R.drawable.wall_mate_50_26));
        addWallpaper(new WallpaperModel(27, R.drawable.wall_mate_50_27));
        addWallpaper(new WallpaperModel(28, R.drawable.wall_mate_50_28));
        addWallpaper(new WallpaperModel(29, R.drawable.wall_mate_50_29));
        addWallpaper(new WallpaperModel(30, R.drawable.wall_mate_50_30));
        addWallpaper(new WallpaperModel(31, R.drawable.wall_mate_50_31));
        addWallpaper(new WallpaperModel(32, R.drawable.wall_mate_50_32));
        addWallpaper(new WallpaperModel(33, R.drawable.wall_mate_50_33));
        addWallpaper(new WallpaperModel(34, R.drawable.wall_mate_50_34));
        addWallpaper(new WallpaperModel(35, R.drawable.wall_mate_50_35));
        addWallpaper(new WallpaperModel(36, R.drawable.wall_mate_50_36));
    }

}
