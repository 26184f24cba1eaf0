package com.ixsalio.module_base.tablayout.listener;

/**
 * One tab of CommonTabLayout: its title and the icons shown when it is selected or not.
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
