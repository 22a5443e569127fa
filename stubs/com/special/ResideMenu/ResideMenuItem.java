// Stand-in for the ResideMenu library's menu item (com.special.ResideMenu), which no registry here serves:
// a clickable row of an icon and a title, or an empty spacer.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context) {
        super(context);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);
        addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        addView(textView);
    }
}
