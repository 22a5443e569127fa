/*
 * Shows a full-screen splash with the app and developer names in custom fonts, waits about three
 * seconds off the main thread, then opens MainActivity. The wait runs in an AsyncTask. Its
 * onPostExecute, on the main thread, starts MainActivity, asks FunctionCommon for an interstitial
 * and finishes this activity, so pressing back on the main screen does not return to the splash.
 */
package cyralia.com.vna.mateserialwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.database.PreferenceData;

public class PreloadActivity extends Activity {

    private PreferenceData mPreData;
    private FunctionCommon mFunctionCommon;

    private TextView mTxtApp;
    private TextView mTxtDev;

    private Typeface mFontBase;
    private Typeface mFontRoboto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preload);

        onSetupInit();
    }

    private void onSetupInit() {
        // Set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize instances
        mFunctionCommon = new FunctionCommon(this);
        mPreData = new PreferenceData(this);

        // Preparing load file .ttf
        mFontBase = Typeface.createFromAsset(getAssets(), "fonts/BaseFutara.ttf");
        mFontRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");

        // Connect with views
        mTxtApp = (TextView) findViewById(R.id.txt_pre_app);
        mTxtDev = (TextView) findViewById(R.id.txt_pre_dev);

        // Set font for textview
        mTxtApp.setTypeface(mFontBase);
        mTxtDev.setTypeface(mFontRoboto);

        // Add task for AsyncTask
        PreloadAsync preloadAsync = new PreloadAsync();
        // execute starts the background wait and onSetupInit returns at once, so the splash is
        // drawn while the wait runs.
        preloadAsync.execute();
    }

    /* ----------------------------------------
           ------ ASYNCTASK ------
       ---------------------------------------- */
    private class PreloadAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Does no work but sleep; onPostExecute ignores the returned null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt cuts the wait short and is only logged; onPostExecute still runs
                // and moves on to MainActivity.
                Thread.sleep(3000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            startActivity(new Intent(PreloadActivity.this, MainActivity.class));
            mFunctionCommon.onShowInterstitial();
            finish();
        }
    }

}
