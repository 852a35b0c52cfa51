/*
 * Stand-in for the tab bar (com.flyco.tablayout.CommonTabLayout), whose API here no registry serves: one equal
 * slot per tab entity, its icon above its title, the current tab's selected icon and title colour set.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.d.a_2;
import com.flyco.tablayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(0x21, 0x6F, 0xE8);
    private static final int UNSELECTED_COLOR = Color.GRAY;
    private final List<a_2> tabs = new ArrayList<>();
    private int currentTab;
    private b_2 listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<a_2> tabData) {
        tabs.clear();
        tabs.addAll(tabData);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.a(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.b(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(currentTab);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            a_2 entity = tabs.get(i);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }


    public void setOnTabSelectListener(b_2 listener) {
        this.listener = listener;
    }
}
