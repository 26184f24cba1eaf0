package com.ixsalio.myapplication.bean;

import com.huantansheng.easyphotos.models.album.entity.Photo;

/**
 * One tile of the evaluation photo grid: item type 0 is a picked photo, 1 the add tile.
 */
public class PicBean {

    private int itemType;
    private Photo photo;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
