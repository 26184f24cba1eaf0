// Stand-in for the jianjin CustomCamera interface of the same name: only the members this app calls.
package com.jianjin.camera.widget;

public interface ISavePicCallback {
    void saveComplete(String picPath);

    void saveFailure(String msg);
}
