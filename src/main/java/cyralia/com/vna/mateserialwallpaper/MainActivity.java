/*
 * Shows the wallpaper grid with a left slide-in menu, a banner ad and a rate dialog. The steps in
 * onCreate depend on their order: onActionBarCustom sets mView and onSetupResideMenu sets
 * mActivity, and onGetForWidget reads both. onEventForWidget then needs the menu icon and the
 * FunctionCommon that onGetForWidget creates. onGetForWidget seeds the database when it is empty,
 * and onFillData reads it into the list that both the adapter and onItemClick index. A tile tap
 * opens SelectActivity with the chosen model. The back key opens the rate dialog instead of
 * leaving, and either dialog button sends the task to the background.
 */
package cyralia.com.vna.mateserialwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.database.DataWallpaper;
import cyralia.com.vna.database.PreferenceData;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.util.SpacesItemDecoration;

import java.util.ArrayList;

import static cyralia.com.vna.common.VariableCommon.KEY_DATA;
import static cyralia.com.vna.common.VariableCommon.KEY_OBJ;
import static cyralia.com.vna.common.VariableCommon.REQUEST_PERMISSION;

public class MainActivity extends AppCompatActivity implements MainAdapter.ItemClickListener, View.OnClickListener {

    /* ------------------------------------
           --- VARIABLE DECLARATION ---
        ------------------------------------ */

    private ImageView mImgBarMenu;
    private TextView mTxtBarApp;
    private RecyclerView mRcvWallpaper;

    private ResideMenu mResideMenu;
    private ResideMenuItem mItemHome;
    private ResideMenuItem mItemRate;
    private ResideMenuItem mItemMore;
    private ResideMenuItem mItemSpace;
    private ResideMenuItem mItemExit;

    private MainAdapter mAdapterMain;

    /**
     * The same list object the adapter displays, so an adapter position indexes it directly in
     * onItemClick.
     */
    private ArrayList<WallpaperModel> mArrWallpapers;

    private DataWallpaper mData;
    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;

    /**
     * Stays null until onSetupResideMenu runs, and onGetForWidget uses it, so that order in
     * onCreate must hold.
     */
    private Activity mActivity;
    private Typeface mTypeFontBase;
    private Typeface mTypeRoboto;
    /**
     * The inflated custom action bar view; the menu icon and the title are looked up inside it,
     * not in the content layout.
     */
    private View mView;

    private FrameLayout mFrmAds;
    private AdView mAdView;

    /**
     * Keeps the bar icon in step with the menu: the off image while the menu is open, the on image
     * once it closes.
     */
    private ResideMenu.OnMenuListener onMenuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_off);
        }

        @Override
        public void closeMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_on);
        }
    };

    /* ------------------------------------
           --- ONCREATE METHOD ---
        ------------------------------------ */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before onGetForWidget and onAdsView look up the grid, the
        // ad frame and the ad view.
        setContentView(R.layout.activity_main);

        // Check permission
        onCheckPermission();

        // Preparing the action bar
        onActionBarCustom();

        // Start to setup view for Reside Menu
        onSetupResideMenu();

        // Connect to views of layout
        onGetForWidget();

        // Delegate for events of widget
        onEventForWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate never reached onAdsView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does not finish the activity; each press builds and shows
        // a new rate dialog.
        onShowRate();
    }

    @Override
    public void onClick(View v) {
        // Menu items are matched by identity. Home only closes the menu, and Exit moves the whole
        // task to the background without finishing it. The spacer item has no listener, so it
        // never arrives here.
        if (v == mItemHome) {
            mResideMenu.closeMenu();
        } else if (v == mItemRate) {
            onRateForApp();
        } else if (v == mItemMore) {
            onMoreApp();
        } else if (v == mItemExit) {
            moveTaskToBack(true);
        }
    }

    /* ------------------------------------
           --- PRIVATE METHOD ---
        ------------------------------------ */

    private void onActionBarCustom() {
        // Only the custom view option is left in the display flags, so the default title and home
        // icon are hidden.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);

        // Read back after setCustomView so the inflated bar is ready for onGetForWidget.
        mView = getSupportActionBar().getCustomView();
    }

    private void onSetupResideMenu() {
        //Init the Activity and ResideMenu
        mActivity = this;
        mResideMenu = new ResideMenu(this);

        //Set background for ResideMenu
        mResideMenu.setBackground(R.drawable.menu_background);

        //Attach to current Activity
        mResideMenu.attachToActivity(this);

        //Add show/hide menu listener
        mResideMenu.setMenuListener(onMenuListener);

        // Scale of the activity view while the menu is open
        mResideMenu.setScaleValue(0.6f);

        //Create menu items
        mItemHome = new ResideMenuItem(mActivity, R.drawable.img_home, "Home");
        mItemRate = new ResideMenuItem(mActivity, R.drawable.img_rate, "Rate");
        mItemMore = new ResideMenuItem(mActivity, R.drawable.img_more, "More");
        // No icon, title or listener; it only takes a slot between More and Exit.
        mItemSpace = new ResideMenuItem(mActivity);
        mItemExit = new ResideMenuItem(mActivity, R.drawable.img_exit, "Exit");

        //Add click listener to items
        mItemHome.setOnClickListener(this);
        mItemRate.setOnClickListener(this);
        mItemMore.setOnClickListener(this);
        mItemExit.setOnClickListener(this);

        //Add items to reside menu
        mResideMenu.addMenuItem(mItemHome, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemRate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemMore, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemSpace, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemExit, ResideMenu.DIRECTION_LEFT);

        // Disable swipe at right of screen
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
    }

    /**
     * Runs onAdsView first, then the lookups that depend on mView and mActivity, then seeds and
     * loads data; onFillData has to come after mData is created.
     */
    private void onGetForWidget() {
        // Setup view of ads device
        onAdsView();

        // Preparing load file .ttf
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        mTypeRoboto = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto.ttf");

        // Connect to widget for action bar
        mImgBarMenu = (ImageView) mView.findViewById(R.id.img_bar_menu);
        // Both bar widgets come from mView, so onActionBarCustom must have run before this point.
        mTxtBarApp = (TextView) mView.findViewById(R.id.txt_bar_app);

        // Final initialize for objects
        mFrmAds = (FrameLayout) findViewById(R.id.frm_main_ads);
        mRcvWallpaper = (RecyclerView) findViewById(R.id.rcv_main_wallpaper);

        mTxtBarApp.setTypeface(mTypeFontBase);

        mData = new DataWallpaper(this);
        // The table is empty on first launch and after a schema upgrade wipes it, so both cases
        // get the 36 default rows; otherwise the existing rows are kept.
        if (mData.countWallpaper() == 0) {
            mData.createWallpaperDefault();
        }

        mFunctionCommon = new FunctionCommon(mActivity);
        mPreData = new PreferenceData(mActivity);

        // Check network to show ads view
        if (mFunctionCommon.isNetworkAvailable(mActivity)) {
            // Checked once at creation; in this class the banner frame keeps this visibility even
            // if connectivity changes later.
            mFrmAds.setVisibility(View.VISIBLE);

            Animation animationAds = AnimationUtils.loadAnimation(mActivity, R.anim.silde_right);
            mFrmAds.startAnimation(animationAds);
        } else {
            // GONE, unlike INVISIBLE, gives the frame's space back to the grid.
            mFrmAds.setVisibility(View.GONE);
        }

        // Setup adapter for RecyclerView
        onFillData();
    }

    private void onEventForWidget() {
        // On every tap of the bar icon, the interstitial is requested before the menu opens.
        mImgBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFunctionCommon.onShowInterstitial();
                mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    private void onCheckPermission() {
        // Below API 21 nothing is requested. From 21 up, both storage permissions are requested
        // together under REQUEST_PERMISSION when either one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasReadPermissions() || !hasWritePermissions()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
    }

    /* Check for permission */
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private void onShowRate() {
        // A fresh dialog is built on every call, so nothing carries over between back presses.
        final Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//Transparent background dialog
        // requestFeature has to run before setContentView; the platform throws if a window feature
        // is requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//Not use the dialog title
        dialog.setContentView(R.layout.dialog_rate_app);//Load Layout
        dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        // Getting widget
        final TextView mTxtRateTitle = (TextView) dialog.findViewById(R.id.txt_rate_title);
        final TextView mTxtRateContent = (TextView) dialog.findViewById(R.id.txt_rate_content);
        final Button mBtnRateOk = (Button) dialog.findViewById(R.id.btn_rate_ok);
        final Button mBtnRateLater = (Button) dialog.findViewById(R.id.btn_rate_later);

        mTxtRateTitle.setTypeface(mTypeFontBase);
        mTxtRateContent.setTypeface(mTypeRoboto);
        mBtnRateOk.setTypeface(mTypeRoboto);
        mBtnRateLater.setTypeface(mTypeRoboto);

        // Lets the message scroll inside the TextView when it is taller than the space the layout
        // gives it.
        mTxtRateContent.setMovementMethod(new ScrollingMovementMethod());

        mTxtRateContent.setText("If you feel this app interesting and well-experienced, please rate us 5 stars for supporting us!"
                + "\nFrom dev team with love :)");

        mBtnRateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is launched before the dialog closes and this task moves to the back;
                // the activity itself is not finished.
                onRateForApp();
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        mBtnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later also leaves the activity alive, only moving its task to the back.
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    /**
     * Adds a new spacing decoration each time it runs; it is called once, from onGetForWidget.
     */
    private void onFillData() {
        // init the list with sqlite data
        mArrWallpapers = mData.getAllWallpaper();
        mAdapterMain = new MainAdapter(mActivity, mArrWallpapers);

        // Adding item decorator for spacing views
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
        mRcvWallpaper.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // Set layout manager of RecyclerView
        int iSpanCount = 2;
        // Two columns, matching the half-screen-width cells the adapter sizes its images for.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, iSpanCount);
        mRcvWallpaper.setLayoutManager(gridLayoutManager);

        // set click for adapter of RecyclerView
        mAdapterMain.setClickListener(this);

        // set adapter to RecyclerView
        mRcvWallpaper.setAdapter(mAdapterMain);
    }

    private void onRateForApp() {
        // The market scheme opens the installed store app; if no app handles it,
        // ActivityNotFoundException falls through to the web store page for the same package.
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task entry.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void onMoreApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio")));
    }

    private void onAdsView() {
        // The ad view lives in the content layout, so this depends on setContentView having run; a
        // plain request with no extra targeting is loaded at once.
        mAdView = (AdView) findViewById(R.id.ads_view_main);

        // Ad request
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    /* ------------------------------------
           --- INTERFACE METHOD ---
        ------------------------------------ */
    @Override
    public void onItemClick(View view, int position) {
        Intent intentSelect = new Intent(mActivity, SelectActivity.class);
        // Creates a new Bundle containing data
        WallpaperModel wallpaperModel = mArrWallpapers.get(position);

        // SelectActivity receives a Bundle stored under KEY_DATA that holds the model under
        // KEY_OBJ, so the reader must unwrap both keys in that order.
        Bundle bundleSelect = new Bundle();
        bundleSelect.putSerializable(KEY_OBJ, wallpaperModel);

        intentSelect.putExtra(KEY_DATA, bundleSelect);

        // Start a new activity to select image
        startActivity(intentSelect);

        // The interstitial is requested after SelectActivity has been started.
        mFunctionCommon.onShowInterstitial();
    }
}
