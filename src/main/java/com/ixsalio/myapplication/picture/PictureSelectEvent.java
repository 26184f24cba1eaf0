package com.ixsalio.myapplication.picture;

/**
 * Posted by PicturePreviewActivity when the select box of an image changes.
 */
public class PictureSelectEvent {
    private String path;
    private boolean isChecked;

    public PictureSelectEvent(String path, boolean isChecked) {
        this.path = path;
        this.isChecked = isChecked;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
