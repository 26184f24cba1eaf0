/*
 * Rebuilds the whole bar on each setTabData call: the entities are copied, old views removed, one
 * inflated tab per entity added with weight 1 so the tabs share the width, and updateTabSelection
 * sets colours and icons. A click on another tab makes it current, restyles, then calls
 * onTabSelect; a click on the current tab only calls onTabReselect. tabEntitys and tabs stay
 * index-aligned, which updateTabSelection relies on.
 */
package com.ixsalio.module_base.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsalio.module_base.databinding.LayoutTabBottomBinding;
import com.ixsalio.module_base.tablayout.listener.CustomTabEntity;
import com.ixsalio.module_base.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Bottom tab bar. Each tab is a layout_tab_bottom item (icon and title) added as a direct child
 * with equal width; tab 0 starts selected.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#1E88E5");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#888888");

    private final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private final ArrayList<LayoutTabBottomBinding> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        this.tabEntitys.clear();
        // Copied, so later changes to the caller's list cannot put the entities out of step with
        // the tab views.
        this.tabEntitys.addAll(tabEntitys);
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabEntitys.size(); i++) {
            // The parent supplies layout params during inflation, but attaching is left to addView
            // below.
            LayoutTabBottomBinding tab = LayoutTabBottomBinding.inflate(LayoutInflater.from(getContext()), this, false);
            tab.tvTabTitle.setText(tabEntitys.get(i).getTabTitle());
            final int position = i;
            tab.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        currentTab = position;
                        updateTabSelection();
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Zero width with weight 1 splits the bar equally: four tabs on 1080px get 270px each.
            addView(tab.getRoot(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntitys.get(i);
            tabs.get(i).tvTabTitle.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            // The entity's icon resources are swapped per state, together with the title colour.
            tabs.get(i).ivTabIcon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }
}
