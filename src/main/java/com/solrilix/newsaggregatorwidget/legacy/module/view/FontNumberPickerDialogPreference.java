/*
 * Declares a dialog preference built on the number picker layout whose XML default is read as a
 * string; both constructors go through initLayout.
 */
package com.solrilix.newsaggregatorwidget.legacy.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.solrilix.newsaggregatorwidget.R;

public final class FontNumberPickerDialogPreference extends DialogPreference {

    public FontNumberPickerDialogPreference(Context context) {
        super(context);
        this.initLayout(context, null);
    }

    public FontNumberPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout(context, attrs);
    }

    private final void initLayout(Context context, AttributeSet attrs) {
        this.Z0(R.layout.number_picker_layout);
    }

    /**
     * Returns the attribute at index as a String, or null when the TypedArray itself is null.
     */
    @Override
    protected Object f0(TypedArray ta, int index) {
        return ta != null ? ta.getString(index) : null;
    }
}
