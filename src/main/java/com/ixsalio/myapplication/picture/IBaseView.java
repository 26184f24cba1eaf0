package com.ixsalio.myapplication.picture;

/**
 * Every message has a String and a resource-id overload; Mvp3Activity resolves the ids into
 * strings.
 */
public interface IBaseView {
    /**
     * 普通吐司
     * @param text
     */
    void toast(String text);
    void toast(int textResId);

    /**
     * 成功提示框 alert
     * @param text
     */
    void alertSuccess(String text);
    void alertSuccess(int textResId);

    void alertWarn(String text);
    void alertWarn(int textResId);
}
