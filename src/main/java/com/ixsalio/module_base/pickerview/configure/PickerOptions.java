package com.ixsalio.module_base.pickerview.configure;

import android.content.Context;

import com.ixsalio.module_base.pickerview.listener.CustomListener;
import com.ixsalio.module_base.pickerview.listener.OnOptionsSelectChangeListener;

/**
 * What OptionsPickerBuilder collects and OptionsPickerView reads.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    /** The picker's layout; it must hold a LinearLayout optionspicker with WheelViews options1..3. */
    public int layoutRes;
    public CustomListener customListener;

    public float lineSpacingMultiplier = 1.6F;
    /** Wheel text size in sp. */
    public int textSizeContent = 18;

    public int option1;
    public int option2;
}
