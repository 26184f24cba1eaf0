/*
 * Borderless loading dialog whose text can be changed while it is shown; touches outside do not
 * close it, and setCancelAble decides whether the back key does.
 */
package com.ixsalio.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import com.ixsalio.module_base.databinding.Kf5ProgressBarBinding;

/**
 * Loading dialog on kf5_progress_bar: an image and a line of text.
 */
public class ProgressDialog extends Dialog {

    private final Kf5ProgressBarBinding binding;

    public ProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, which Android enforces by throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = Kf5ProgressBarBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public void setCancelAble(boolean cancelAble) {
        setCancelable(cancelAble);
    }

    public void setContent(String content) {
        binding.kf5ProgressDialogText.setText(content);
    }
}
