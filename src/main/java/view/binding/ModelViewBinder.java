/*
 * Declares hooks tying a model to an item view: matches tests a model, preprocess takes model and
 * context, and three bind hooks also take adapter and view.
 */
package view.binding;

import ai.e_2;

import android.view.View;

import fg.j_2;

import ni.g2_2;

public interface ModelViewBinder {
    void beforeBindView(j_2 adapter, e_2 context, View itemView, g2_2 model);

    void bindView(j_2 adapter, e_2 context, View itemView, g2_2 model);

    boolean matches(g2_2 model);

    void preprocess(g2_2 model, e_2 context);

    void unbindView(j_2 adapter, e_2 context, View itemView, g2_2 model);
}
