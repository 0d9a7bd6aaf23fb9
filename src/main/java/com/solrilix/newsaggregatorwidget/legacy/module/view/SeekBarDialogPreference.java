/*
 * Defines a dialog preference on the seek bar layout that stores an integer; the XML default is
 * read as an int with 50 as fallback, and the persisted int, or 50, is written back through
 * setSeekBarValue when the initial value is applied.
 */
package com.solrilix.newsaggregatorwidget.legacy.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.solrilix.newsaggregatorwidget.R;

public final class SeekBarDialogPreference extends DialogPreference {

    public SeekBarDialogPreference(Context context) {
        super(context);
        this.initLayout(context, null);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout(context, attrs);
    }

    private final void initLayout(Context context, AttributeSet attrs) {
        this.setDialogLayoutResource(R.layout.seek_bar_layout);
    }

    /**
     * Example: an attribute absent from the TypedArray yields 50, while a null TypedArray yields
     * null rather than 50.
     */
    @Override
    protected Integer onGetDefaultValue(TypedArray ta, int index) {

        return ta != null ? Integer.valueOf(ta.getInt(index, 50)) : null;

    }

    public final void setSeekBarValue(int value) {
        this.persistInt(value);
    }

    /**
     * super.onSetInitialValue runs before the value is applied, so setSeekBarValue gets the last word; 50 matches
     * the onGetDefaultValue fallback.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        super.onSetInitialValue(defaultValue);

        setSeekBarValue(this.getPersistedInt(50));

    }
}
