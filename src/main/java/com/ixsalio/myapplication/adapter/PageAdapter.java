package com.ixsalio.myapplication.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixsalio.myapplication.bean.CourseItemPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over CourseItemPage entries: each page shows its fragment, and its title is the tab text.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private List<CourseItemPage> pages = new ArrayList<>();

    public PageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setPages(List<CourseItemPage> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    /**
     * The host builds new fragments on every reload; a per-fragment id keeps the pager from
     * reattaching the fragments of an earlier adapter in their place.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(pages.get(position).getFragment());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
