/*
 * Stores and reads int values by key in a private preferences file named by PRE_DATA; getNoAds
 * gives -1 for a key never stored, and addNoAds commits each write synchronously.
 */
package cyralia.com.vna.database;

import android.content.Context;
import android.content.SharedPreferences;

import static cyralia.com.vna.common.VariableCommon.PRE_DATA;

public class PreferenceData {

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;

    public PreferenceData(Context context) {
        mSharePreferences = context.getSharedPreferences(PRE_DATA, Context.MODE_PRIVATE);
        mEditor = mSharePreferences.edit();
    }

    public void addNoAds(String noAds, int value) {
        mEditor.putInt(noAds, value);
        mEditor.commit();
    }

    public int getNoAds(String noAds) {
        return mSharePreferences.getInt(noAds, -1);
    }
}
