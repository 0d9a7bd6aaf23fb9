/*
 * Resolves the TutorialViewModel for a fragment: invoke forwards the stored owner, qualifier and
 * parameter supplier, together with TutorialViewModel's KClass, to m.a.a.c.d.a.b.b and returns the
 * result as a ViewModel.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.tutorial;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.n_2;

import com.solrilix.newsaggregatorwidget.viewmodel.TutorialViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TutorialViewModelLoader extends Lambda implements Function0 {
    final n_2 owner;
    final m.a.b.k.a qualifier;
    final Function0 parameters;

    /**
     * TutorialFragment passes itself as owner, null as qualifier and
     * FirstRunParamsProvider.INSTANCE as parameters.
     */
    public TutorialViewModelLoader(n_2 owner, m.a.b.k.a qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        n_2 lifecycleOwner = this.owner;
        m.a.b.k.a viewModelQualifier = this.qualifier;
        Function0 viewModelParameters = this.parameters;
        return m.a.a.c.d.a.b.b(lifecycleOwner, Reflection.b(TutorialViewModel.class), viewModelQualifier, viewModelParameters);
    }
}
