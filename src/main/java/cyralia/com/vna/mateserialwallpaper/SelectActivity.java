/*
 * Shows one wallpaper full screen, lets the user move through the whole wallpaper list with
 * horizontal swipes, and sets, saves or shares the wallpaper being shown. The launching intent
 * supplies the starting wallpaper, and its id minus one becomes the shared index into the list
 * loaded from DataWallpaper. Each swipe changes that index and the current model together. A main
 * floating button toggles the set, share and save buttons, and the set button toggles a further
 * group that chooses the home screen, the lock screen or both. Setting, saving and sharing all use
 * the resource id of the current model, and several of these actions also request an interstitial
 * through FunctionCommon.
 */
package cyralia.com.vna.mateserialwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.database.DataWallpaper;
import cyralia.com.vna.database.PreferenceData;
import cyralia.com.vna.model.WallpaperModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static cyralia.com.vna.common.VariableCommon.FOLDER_SAVE;
import static cyralia.com.vna.common.VariableCommon.INDEX_FIRST;
import static cyralia.com.vna.common.VariableCommon.INDEX_LAST;
import static cyralia.com.vna.common.VariableCommon.KEY_DATA;
import static cyralia.com.vna.common.VariableCommon.KEY_OBJ;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;
    private ImageView mImgSelect;
    private FloatingActionButton mFabSelect;
    private FloatingActionButton mFabSet;
    private FloatingActionButton mFabShare;
    private FloatingActionButton mFabSave;
    private FloatingActionButton mFabHome, mFabLock, mFabAll;
    private TextView mTxtSet, mTxtShare, mTxtSave;
    private TextView mTxtHome, mTxtLock, mTxtAll;
    private Typeface mTypeFontBase;
    /**
     * True while the set, share and save buttons are shown; only taps on the main button flip it.
     */
    private boolean mSelectOnOff;
    /**
     * True while the home, lock and all buttons are shown; it is reset to false whenever code
     * hides that group, so the next tap on set reopens the group.
     */
    private boolean mSetOnOff;
    private DataWallpaper mData;
    private ArrayList<WallpaperModel> mArrWallpapers;
    /**
     * Position of the displayed wallpaper in mArrWallpapers, kept in step with mWallpaperModel by
     * the swipe handler.
     */
    private int indexWallpaper;
    /**
     * Save folder used only in the message shown after saving; onDownloadWallpaper builds the same
     * path itself.
     */
    private File filePath;
    private WallpaperModel mWallpaperModel;
    private PreferenceData mPreData;
    private FunctionCommon mFunctionCommon;
    private CoordinatorLayout mCoorLayout;
    private LinearLayout mLnlSet, mLnlShare, mLnlSave;
    private LinearLayout mLnlHome, mLnlLock, mLnlAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // The intent must be read first because onEventForWidget displays the wallpaper at
        // indexWallpaper, and onGetWidget must run before onEventForWidget because it loads the
        // list and finds the views that onEventForWidget uses.
        onGetIntentInit();
        onGetWidget();
        onEventForWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void onGetIntentInit() {
        Intent recIntent = getIntent();
        Bundle b = recIntent.getBundleExtra(KEY_DATA);
        mWallpaperModel = (WallpaperModel) b.getSerializable(KEY_OBJ);
        // The list position is taken as the id minus one, so a model with id 1 maps to position 0;
        // the bundle and the object inside it must both be present, or this line throws.
        indexWallpaper = mWallpaperModel.getIdWallpaper() - 1;
    }

    private void onGetWidget() {
        //let the window extend past the screen edges
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mSelectOnOff = false;
        mSetOnOff = false;

        mActivity = SelectActivity.this;

        //Init class
        mFunctionCommon = new FunctionCommon(mActivity);
        mPreData = new PreferenceData(mActivity);
        mData = new DataWallpaper(this);
        // Loaded once for the activity; every index used later points into this list.
        mArrWallpapers = mData.getAllWallpaper();
        // The public Pictures directory with FOLDER_SAVE appended to its name.
        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + FOLDER_SAVE);
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");

        mImgSelect = (ImageView) findViewById(R.id.img_select);
        mFabSelect = (FloatingActionButton) findViewById(R.id.fab_select);
        mFabSet = (FloatingActionButton) findViewById(R.id.fab_select_set);
        mFabShare = (FloatingActionButton) findViewById(R.id.fab_select_share);
        mFabSave = (FloatingActionButton) findViewById(R.id.fab_select_save);

        mLnlSet = (LinearLayout) findViewById(R.id.lnl_select_set);
        mLnlShare = (LinearLayout) findViewById(R.id.lnl_select_share);
        mLnlSave = (LinearLayout) findViewById(R.id.lnl_select_save);

        mTxtSet = (TextView) findViewById(R.id.txt_select_set);
        mTxtShare = (TextView) findViewById(R.id.txt_select_share);
        mTxtSave = (TextView) findViewById(R.id.txt_select_save);

        mFabHome = (FloatingActionButton) findViewById(R.id.fab_select_set_home);
        mFabLock = (FloatingActionButton) findViewById(R.id.fab_select_set_lock);
        mFabAll = (FloatingActionButton) findViewById(R.id.fab_select_set_all);

        mLnlHome = (LinearLayout) findViewById(R.id.lnl_select_set_home);
        mLnlLock = (LinearLayout) findViewById(R.id.lnl_select_set_lock);
        mLnlAll = (LinearLayout) findViewById(R.id.lnl_select_set_all);

        mTxtHome = (TextView) findViewById(R.id.txt_select_set_home);
        mTxtLock = (TextView) findViewById(R.id.txt_select_set_lock);
        mTxtAll = (TextView) findViewById(R.id.txt_select_set_all);

        mCoorLayout = (CoordinatorLayout) findViewById(R.id.layout_set);
    }

    private void onEventForWidget() {
        mTxtSet.setTypeface(mTypeFontBase);
        mTxtShare.setTypeface(mTypeFontBase);
        mTxtSave.setTypeface(mTypeFontBase);

        mTxtHome.setTypeface(mTypeFontBase);
        mTxtLock.setTypeface(mTypeFontBase);
        mTxtAll.setTypeface(mTypeFontBase);

        onSetImage(indexWallpaper);

        mFabSelect.setOnClickListener(this);
        mFabSet.setOnClickListener(this);
        mFabShare.setOnClickListener(this);
        mFabSave.setOnClickListener(this);
        mFabHome.setOnClickListener(this);
        mFabLock.setOnClickListener(this);
        mFabAll.setOnClickListener(this);

        // Swipes are read on the root layout, so a drag anywhere over the image changes the
        // wallpaper.
        SwipeListener swipeView = new SwipeListener(mCoorLayout);
        mCoorLayout.setOnTouchListener(swipeView);
    }

    public class SwipeListener implements View.OnTouchListener {
        View v;

        public SwipeListener(View v) {
            this.v = v;
        }

        /**
         * Minimum horizontal travel, in the pixel units that MotionEvent.getX reports, before a
         * gesture counts as a swipe.
         */
        private static final int MIN_DISTANCE = 150;
        float x1, x2;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.v = v;
            // Only the x positions at press and at release are compared; movement in between is
            // ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x1 = event.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    x2 = event.getX();
                    float deltaX = x2 - x1;

                    // Example: a press at x=500 and a release at x=300 give deltaX -200, which
                    // exceeds 150 in size with x2 below x1, so the next wallpaper is shown; a
                    // release at x=600 gives 100 and does nothing.
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // A left-to-right drag goes back one wallpaper; the index changes before
                        // onSetImage and the model lookup so that all three agree.
                        if (x2 > x1) {
                            if (indexWallpaper != INDEX_FIRST) {
                                indexWallpaper -= 1;
                                onSetImage(indexWallpaper);
                                mWallpaperModel = mArrWallpapers.get(indexWallpaper);
                            } else {
                                Toast.makeText(v.getContext(), "This is the first Wallpaper! Keep using!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (indexWallpaper != INDEX_LAST) {
                                indexWallpaper += 1;
                                onSetImage(indexWallpaper);
                                mWallpaperModel = mArrWallpapers.get(indexWallpaper);
                            } else {
                                Toast.makeText(v.getContext(), "This is the last Wallpaper! Keep using!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The parity test uses the index after the move, so a swipe from 3 to 4
                        // shows an interstitial; the test also runs when an edge blocked the move,
                        // so a refused swipe at an even index shows one too.
                        if (indexWallpaper % 2 == 0) {
                            mFunctionCommon.onShowInterstitial();
                        }
                    }
                    break;
                }
            }
            // Returning true consumes ACTION_DOWN, which the layout needs in order to receive the
            // matching ACTION_UP.
            return true;
        }

        public void onRightToLeftSwipe() {
        }

        public void onLeftToRightSwipe() {
        }

        public void onTopToBottomSwipe() {
        }

        public void onBottomToTopSwipe() {
        }
    }

    private void onSetImage(int index) {
        // The target size is the screen width by twice that width, for example 1080 by 2160
        // pixels; centerCrop scales the image to cover this box and trims what overflows.
        int iDisplayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int iDisplayHeight = iDisplayWidth * 2;

        // Loads from the list entry at index, not from mWallpaperModel, which callers update
        // separately.
        Picasso.with(mActivity).load(mArrWallpapers.get(index)
                .getImgWallpaperStandard()).centerCrop()
                .resize(iDisplayWidth, iDisplayHeight).into(mImgSelect);
    }

    private void onShowFabSub() {
        mFabSet.show();
        mFabShare.show();
        mFabSave.show();

        mLnlSet.setVisibility(View.VISIBLE);
        mLnlShare.setVisibility(View.VISIBLE);
        mLnlSave.setVisibility(View.VISIBLE);

        mFabSelect.setImageResource(R.drawable.img_select_off);
    }

    private void onHideFabSub() {
        mFabSet.hide();
        mFabShare.hide();
        mFabSave.hide();

        mLnlSet.setVisibility(View.INVISIBLE);
        mLnlShare.setVisibility(View.INVISIBLE);
        mLnlSave.setVisibility(View.INVISIBLE);

        mFabSelect.setImageResource(R.drawable.img_select_on);
        // Closing the main group also closes the screen-choice group and clears its flag, so
        // reopening the main group starts with that group collapsed.
        onHideFabSubSet();
        mSetOnOff = false;
    }

    private void onShowFabSubSet() {
        // The lock-screen and both-screen choices rely on the wallpaper flags added in Android N,
        // so older devices get only the home button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.show();
            mFabLock.show();
            mFabAll.show();

            mLnlHome.setVisibility(View.VISIBLE);
            mLnlLock.setVisibility(View.VISIBLE);
            mLnlAll.setVisibility(View.VISIBLE);
        } else {
            mFabHome.show();
            mFabHome.setVisibility(View.VISIBLE);
        }
    }

    private void onHideFabSubSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.hide();
            mFabLock.hide();
            mFabAll.hide();

            mLnlHome.setVisibility(View.INVISIBLE);
            mLnlLock.setVisibility(View.INVISIBLE);
            mLnlAll.setVisibility(View.INVISIBLE);
        } else {
            mFabHome.hide();
            mFabHome.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the stored fields.
        if (v == mFabSelect) {
            if (!mSelectOnOff) {
                onShowFabSub();
                mSelectOnOff = true;
            } else {
                onHideFabSub();
                mSelectOnOff = false;
            }

            // An interstitial is requested on every opening and every closing of the main group.
            mFunctionCommon.onShowInterstitial();
        } else if (v == mFabSet) {
            if (!mSetOnOff) {
                onShowFabSubSet();
                mSetOnOff = true;
            } else {
                onHideFabSubSet();
                mSetOnOff = false;
            }

        } else if (v == mFabShare) {
            onShareWallpaper();
        } else if (v == mFabSave) {
            onDownloadWallpaper();
            Toast.makeText(mActivity, "Wallpaper saved to: " + filePath.getPath(), Toast.LENGTH_LONG).show();
        } else if (v == mFabHome) {
            // The values 1, 2 and 3 select home, lock or both in onSetWallpaperFromUser; the
            // choice group is then closed and its flag cleared, while the main group stays open.
            onSetWallpaperFromUser(1);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabLock) {
            onSetWallpaperFromUser(2);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabAll) {
            onSetWallpaperFromUser(3);
            onHideFabSubSet();
            mSetOnOff = false;
        }
    }

    private void onSetWallpaperFromUser(int typeSet) {
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            // From N onward, the flag picks which screen changes; option 3 writes the same
            // resource once for each screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                switch (typeSet) {
                    case 1:
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 2:
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_LOCK);
                        break;
                    case 3:
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_SYSTEM);
                        mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard(), WallpaperManager.FLAG_LOCK);
                        break;
                    default: {
                        break;
                    }
                }
            } else {
                // Before N there is a single wallpaper, so every type sets that one.
                mWallpaperManager.setResource(mWallpaperModel.getImgWallpaperStandard());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The interstitial is requested after the attempt, whether setResource succeeded or threw.
        mFunctionCommon.onShowInterstitial();
    }

    private void onDownloadWallpaper() {
        // The current model's resource id is decoded into a bitmap at the resource's own size.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), mWallpaperModel.getImgWallpaperStandard());
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + FOLDER_SAVE);
        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!path.exists()) {
            path.mkdirs();
        }
        // The file name is the numeric resource id plus .jpg, so saving the same wallpaper again
        // replaces the earlier file, and onShareWallpaper writes to this same name.
        File imageFile = new File(path, mWallpaperModel.getImgWallpaperStandard() + ".jpg");
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onShareWallpaper() {
        Intent mIntentShare = new Intent(Intent.ACTION_SEND);
        mIntentShare.setType("image/jpg");
        mIntentShare.putExtra(Intent.EXTRA_SUBJECT, "Application: ");

        Bitmap bm = BitmapFactory.decodeResource(getResources(), mWallpaperModel.getImgWallpaperStandard());

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + FOLDER_SAVE);
        if (!path.exists()) {
            path.mkdirs();
        }
        File imageFile = new File(path, mWallpaperModel.getImgWallpaperStandard() + ".jpg");
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(imageFile);
            // Here the bitmap is encoded as JPEG at quality 100, the highest setting, and replaces
            // any copy saved earlier under the same name.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // FileProvider serves only files under paths that its manifest entry allows, and the
        // authority built here, the package name plus .provider, must match that entry or this
        // call throws IllegalArgumentException.
        Uri imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
        mIntentShare.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Grants the chosen app read access to the content URI for this share.
        mIntentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the target app on every share.
        startActivity(Intent.createChooser(mIntentShare, "Share via"));
    }
}
