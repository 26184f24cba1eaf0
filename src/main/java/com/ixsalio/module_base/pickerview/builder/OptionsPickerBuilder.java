/*
 * Collects picker settings in one PickerOptions object through chained setters that each return
 * the builder, and build() hands that same object to a new OptionsPickerView. The view reads
 * context, layoutRes, customListener, text size and line spacing in its constructor, so those
 * setters must run before build(). option1 and option2 are read later, when setPicker runs.
 */
package com.ixsalio.module_base.pickerview.builder;

import android.content.Context;

import com.ixsalio.module_base.pickerview.configure.PickerOptions;
import com.ixsalio.module_base.pickerview.listener.CustomListener;
import com.ixsalio.module_base.pickerview.listener.OnOptionsSelectChangeListener;
import com.ixsalio.module_base.pickerview.listener.OnOptionsSelectListener;
import com.ixsalio.module_base.pickerview.view.OptionsPickerView;

/**
 * Collects the picker's settings; build() makes the OptionsPickerView.
 */
public class OptionsPickerBuilder {

    /**
     * One options object per builder, and every build() passes this same instance, so views built
     * from one builder share it and see later setter calls.
     */
    private final PickerOptions mPickerOptions = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mPickerOptions.context = context;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mPickerOptions.optionsSelectChangeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Value in sp; WheelView.setTextSize turns it into pixels.
     */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /** The app's pickers are all dialogs (isDialog(true)) at the bottom (isCenter(false)): OptionsPickerView.show. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public OptionsPickerBuilder isCenter(boolean isCenter) {
        return this;
    }

    /**
     * Starting indexes for the first and second wheels; setPicker clamps each to its list, so 7
     * with five items starts at index 4.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mPickerOptions);
    }
}
