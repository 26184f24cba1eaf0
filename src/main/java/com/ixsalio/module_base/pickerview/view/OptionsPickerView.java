/*
 * Builds the view tree once in the constructor: the base binding, the caller's layout inside its
 * contentContainer, and the three WheelViews looked up there and styled from PickerOptions.
 * setPicker fills the first wheel from a flat list and the second from the sub-list at the first
 * wheel's index, and hides wheels it has no data for. When the first wheel settles, its listener
 * swaps in the matching sub-list; every settle ends in notifyChanged, which reads all three
 * current indexes. show wraps the root view in a new Dialog, so dismiss expects show to have run.
 */
package com.ixsalio.module_base.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixsalio.module_base.R;
import com.ixsalio.module_base.databinding.LayoutBasepickerviewBinding;
import com.ixsalio.module_base.pickerview.configure.PickerOptions;
import com.ixsalio.module_base.pickerview.contrarywind.adapter.WheelAdapter;
import com.ixsalio.module_base.pickerview.contrarywind.view.WheelView;

import java.util.List;

/**
 * Up to three linked wheels in the layout given to the builder. Moving a wheel reports the three
 * indexes to the change listener.
 */
public class OptionsPickerView<T> {

    private final PickerOptions mPickerOptions;
    private final ViewGroup rootView;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private List<List<T>> mOptions2Items;
    private Dialog mDialog;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        LayoutInflater inflater = LayoutInflater.from(pickerOptions.context);
        LayoutBasepickerviewBinding binding = LayoutBasepickerviewBinding.inflate(inflater);
        rootView = binding.getRoot();
        // Inflated with contentContainer's layout params but not attached, then added explicitly.
        View content = inflater.inflate(pickerOptions.layoutRes, binding.contentContainer, false);
        binding.contentContainer.addView(content);
        // The custom listener gets the content before the wheels are looked up, so it can bind its
        // own views.
        if (pickerOptions.customListener != null) {
            pickerOptions.customListener.customLayout(content);
        }
        LinearLayout optionsPicker = content.findViewById(R.id.optionspicker);
        wvOption1 = optionsPicker.findViewById(R.id.options1);
        wvOption2 = optionsPicker.findViewById(R.id.options2);
        wvOption3 = optionsPicker.findViewById(R.id.options3);
        for (WheelView wheel : new WheelView[]{wvOption1, wvOption2, wvOption3}) {
            wheel.setTextSize(pickerOptions.textSizeContent);
            wheel.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
        }
        // Runs after the first wheel settles, with its new index.
        wvOption1.setOnItemSelectedListener(index -> {
            if (mOptions2Items != null && index < mOptions2Items.size()) {
                // The second wheel follows the first; it keeps its index where the new list allows.
                int option2 = Math.min(wvOption2.getCurrentItem(), mOptions2Items.get(index).size() - 1);
                wvOption2.setAdapter(adapter(mOptions2Items.get(index)));
                wvOption2.setCurrentItem(Math.max(option2, 0));
            }
            notifyChanged();
        });
        wvOption2.setOnItemSelectedListener(index -> notifyChanged());
        wvOption3.setOnItemSelectedListener(index -> notifyChanged());
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions2Items = options2Items;
        // Clamped: option1 7 with five items gives 4, and an empty list gives 0.
        int option1 = clamp(mPickerOptions.option1, options1Items.size());
        wvOption1.setAdapter(adapter(options1Items));
        wvOption1.setCurrentItem(option1);
        // The second wheel shows only when a sub-list exists at the first wheel's index.
        if (options2Items != null && option1 < options2Items.size()) {
            wvOption2.setAdapter(adapter(options2Items.get(option1)));
            wvOption2.setCurrentItem(clamp(mPickerOptions.option2, options2Items.get(option1).size()));
        } else {
            wvOption2.setVisibility(View.GONE);
        }
        wvOption3.setVisibility(View.GONE);
    }

    /** Shown as a dialog at the bottom of the screen (the app's pickers are all dialogs, not centred). */
    public void show() {
        mDialog = new Dialog(mPickerOptions.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            // A wheel with no adapter reports 0, so the unused third wheel always reports 0.
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
        }
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    /**
     * Wraps the caller's list itself, not a copy, so the wheel reads its current contents on each
     * measure and draw.
     */
    private static <E> WheelAdapter<E> adapter(final List<E> items) {
        return new WheelAdapter<E>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public E getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(E o) {
                return items.indexOf(o);
            }
        };
    }
}
