// Stand-in for the ResideMenu library (com.special.ResideMenu), which no registry here serves.
// It wraps the activity's content: opening a side shows that side's items and shrinks the content
// away from them; a horizontal swipe opens the side it comes from, unless that side is disabled,
// or closes an open menu.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps the activity's content so that opening a side shows that side's items and scales the
 * content about a pivot past the opposite edge, pushing it away from the menu. A horizontal move
 * of more than 100 pixels between touch down and up opens or closes the menu. The scale and menu
 * visibility change at once here, whereas the ResideMenu library animates them.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final int SWIPE_DISTANCE = 100;

    private final LinearLayout[] mMenus = new LinearLayout[2];
    private final boolean[] mSwipeDisabled = new boolean[2];
    private View mContent;
    private OnMenuListener mMenuListener;
    private float mScaleValue = 0.5f;
    private boolean mOpened;
    private float mDownX;

    public ResideMenu(Context context) {
        super(context);
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            mMenus[direction] = new LinearLayout(context);
            mMenus[direction].setOrientation(LinearLayout.VERTICAL);
            mMenus[direction].setGravity(Gravity.CENTER_VERTICAL);
            mMenus[direction].setVisibility(GONE);
            addView(mMenus[direction], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT));
        }
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        mMenus[direction].addView(menuItem);
    }

    public void setSwipeDirectionDisable(int direction) {
        mSwipeDisabled[direction] = true;
    }

    public void openMenu(int direction) {
        mMenus[direction].setVisibility(VISIBLE);
        mMenus[1 - direction].setVisibility(GONE);
        mContent.setPivotX(direction == DIRECTION_LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
        mContent.setPivotY(getHeight() / 2f);
        mContent.setScaleX(mScaleValue);
        mContent.setScaleY(mScaleValue);
        mOpened = true;
        if (mMenuListener != null) {
            mMenuListener.openMenu();
        }
    }

    public void closeMenu() {
        mMenus[DIRECTION_LEFT].setVisibility(GONE);
        mMenus[DIRECTION_RIGHT].setVisibility(GONE);
        mContent.setScaleX(1f);
        mContent.setScaleY(1f);
        mOpened = false;
        if (mMenuListener != null) {
            mMenuListener.closeMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - mDownX) > SWIPE_DISTANCE) {
            // A swipe to the right comes from the left side
            int direction = event.getX() > mDownX ? DIRECTION_LEFT : DIRECTION_RIGHT;
            if (mOpened) {
                closeMenu();
            } else if (!mSwipeDisabled[direction]) {
                openMenu(direction);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
