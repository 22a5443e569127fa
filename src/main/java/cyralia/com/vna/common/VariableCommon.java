package cyralia.com.vna.common;

public class VariableCommon {

    /* Index position list.*/
    public static final int INDEX_FIRST = 0;
    /**
     * Zero-based index of the last of the 36 default wallpapers seeded in DataWallpaper.
     */
    public static final int INDEX_LAST = 35;

    /* Literals of file name.*/
    public static final String FOLDER_SAVE = "/MateProWallpaper";

    /* Permission */
    public static final int REQUEST_PERMISSION = 111;

    /* Key for Intent, Preference */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_OBJ = "key_obj";
    public static final String PRE_DATA = "preference_data";
}
