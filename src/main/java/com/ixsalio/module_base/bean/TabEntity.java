/*
 * Immutable CustomTabEntity. The constructor fixes the title and both icon ids, and the getters
 * return them unchanged to the tab layout.
 */
package com.ixsalio.module_base.bean;

import com.ixsalio.module_base.tablayout.listener.CustomTabEntity;

/**
 * A bottom tab: title plus the drawable ids of its selected and unselected icons.
 */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;

    /**
     * The argument order is title, then selected icon, then unselected icon; swapping the two ids
     * shows the wrong icon in each state.
     */
    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
