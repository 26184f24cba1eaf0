/*
 * One tab for PageAdapter: its title becomes the tab text and its fragment the page content, while
 * id is stored with no getter.
 */
package com.ixsalio.myapplication.bean;

import androidx.fragment.app.Fragment;

public class CourseItemPage {

    private int id;
    private String title;
    private Fragment fragment;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
