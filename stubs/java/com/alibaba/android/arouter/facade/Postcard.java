// Stand-in for the ARouter class of the same name: only the members this app calls.
package com.alibaba.android.arouter.facade;

import com.alibaba.android.arouter.launcher.ARouter;

/** A navigation to one path. */
public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Opens the activity routed at the path; returns null (and opens nothing) when none is. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
