/*
 * Keeps a tab strip and a ViewPager in step both ways: setViewPager registers this view as the
 * pager's page listener and inflates one tab per page, a tab click calls setCurrentItem, and
 * onPageSelected updates currentTab, restyles and scrolls the chosen tab to the middle.
 * updateTabStyles applies padding, colour and weight in one place, so each change to currentTab or
 * tabPadding calls it. Tabs are built only in setViewPager, so a change in the adapter's page
 * count shows after another setViewPager call.
 */
package com.ixsalio.module_base.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.module_base.databinding.LayoutTabBinding;
import com.ixsalio.module_base.update.utils.DensityUtil;

import java.util.ArrayList;

/**
 * Scrollable tab strip bound to a ViewPager. Titles come from the adapter's getPageTitle; each tab
 * is a layout_tab item inside the one LinearLayout child. A tab click moves the pager and a page
 * change moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#1E88E5");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabsContainer;
    private final ArrayList<LayoutTabBinding> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private int currentTab;
    /** Left and right padding of each title, in px (20dp by default). */
    private int tabPadding;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are narrower than it.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        // Wrap-content width lets the strip grow wider than the view, which is what makes it
        // scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabPadding = DensityUtil.dip2px(getContext(), 20);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        // Removing first keeps repeated setViewPager calls from registering this listener twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = vp.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            LayoutTabBinding tab = LayoutTabBinding.inflate(LayoutInflater.from(getContext()), tabsContainer, false);
            CharSequence title = adapter.getPageTitle(i);
            tab.tvTabTitle.setText(title == null ? "" : title);
            final int position = i;
            tab.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the current page does nothing.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab.getRoot(), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // The strip starts on the pager's current page, without scrolling to it.
        currentTab = vp.getCurrentItem();
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // Needs setViewPager to have been called, since it drives the pager directly.
        viewPager.setCurrentItem(currentTab);
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * @param tabPadding left and right padding of each title, in dp
     */
    public void setTabPadding(float tabPadding) {
        // The dp value becomes pixels before use.
        this.tabPadding = DensityUtil.dip2px(getContext(), tabPadding);
        updateTabStyles();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        // Guards against a page index with no tab.
        if (position < tabs.size()) {
            View tab = tabs.get(position).getRoot();
            // Centres the tab: left 400, width 100 and a view 300 wide scroll to 300, so the tab's
            // centre at 450 sits at 150 in the view.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Only the final page selection is used; scroll progress and state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            tabs.get(i).tvTabTitle.setPadding(tabPadding, 0, tabPadding, 0);
            tabs.get(i).tvTabTitle.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            tabs.get(i).tvTabTitle.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
