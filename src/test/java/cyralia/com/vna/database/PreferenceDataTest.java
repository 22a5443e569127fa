/*
 * Checks that the no-ads value is stored in the shared preferences file named preference_data
 * under the key given. It reads as -1 before it is set, and a fresh PreferenceData instance sees
 * the stored value.
 */
package cyralia.com.vna.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDataTest {

    @Test
    public void noAdsValueIsKeptUnderItsKeyAndIsMinusOneWhenUnset() {
        PreferenceData preferences = new PreferenceData(RuntimeEnvironment.getApplication());
        assertEquals(-1, preferences.getNoAds("no_ads"));

        preferences.addNoAds("no_ads", 1);

        // A second instance shows that the value is persisted and not just held in the first
        // object.
        assertEquals(1, new PreferenceData(RuntimeEnvironment.getApplication()).getNoAds("no_ads"));
        // Mode 0 is Context.MODE_PRIVATE; reading the file directly pins both the file name and
        // the key.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("preference_data", 0).getInt("no_ads", -1));
    }
}
