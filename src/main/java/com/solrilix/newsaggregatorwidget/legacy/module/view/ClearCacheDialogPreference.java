/*
 * Supplies a dialog preference that shows the clear-cache layout; each constructor calls
 * initLayout after the superclass constructor, so the layout is set whichever constructor is used.
 */
package com.solrilix.newsaggregatorwidget.legacy.module.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.solrilix.newsaggregatorwidget.R;

/**
 * Dialog preference whose layout is clear_cache_prefarence_layout; the constructors add nothing
 * beyond passing that layout to setDialogLayoutResource.
 */
public final class ClearCacheDialogPreference extends DialogPreference {

    public ClearCacheDialogPreference(Context context) {
        super(context);
        this.initLayout(context, null);
    }

    public ClearCacheDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout(context, attrs);
    }

    /**
     * Both arguments are ignored and only the fixed layout resource is applied, so XML attributes
     * cannot change the dialog layout.
     */
    private final void initLayout(Context context, AttributeSet attrs) {
        this.setDialogLayoutResource(R.layout.clear_cache_prefarence_layout);
    }
}
