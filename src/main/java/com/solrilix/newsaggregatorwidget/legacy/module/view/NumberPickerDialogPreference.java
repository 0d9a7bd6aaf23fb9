/*
 * Keeps an integer picker value for a dialog preference on the number picker layout;
 * setPickerValue is the only place the field changes after construction, and it also hands the
 * value to q0, and l0 goes through it.
 */
package com.solrilix.newsaggregatorwidget.legacy.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.solrilix.newsaggregatorwidget.R;

public final class NumberPickerDialogPreference extends DialogPreference {

    /**
     * Starts at 20, the same fallback used in f0 and l0, so the value reads 20 until something
     * else is set.
     */
    private int pickerValue = 20;

    public NumberPickerDialogPreference(Context context) {
        super(context);
        this.initLayout(context, null);
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout(context, attrs);
    }

    private final void initLayout(Context context, AttributeSet attrs) {

        this.Z0(R.layout.number_picker_layout);

    }

    public final int getPickerValue() {
        return this.pickerValue;
    }

    public final void setPickerValue(int value) {
        this.pickerValue = value;
        this.q0(value);
    }


    @Override
    protected Object f0(TypedArray ta, int index) {
        return ta != null ? Integer.valueOf(ta.getInt(index, 20)) : null;
    }

    @Override
    protected void l0(Object defaultValue) {

        setPickerValue(this.A(20));

    }
}
