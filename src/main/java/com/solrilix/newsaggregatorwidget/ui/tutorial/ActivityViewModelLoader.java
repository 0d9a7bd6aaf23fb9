package com.solrilix.newsaggregatorwidget.ui.tutorial;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.n_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import m.a.a.c.d.a.b;

import com.solrilix.newsaggregatorwidget.viewmodel.AdViewModel;

/**
 * Factory for LazyKt.lazy. The Lazy calls invoke at most once, and the activity casts the result
 * to AdViewModel.
 */
public final class ActivityViewModelLoader extends Lambda implements Function0 {
    final n_2 owner;
    final m.a.b.k.a qualifier;
    final Function0 parameters;

    public ActivityViewModelLoader(n_2 owner, m.a.b.k.a qualifier, Function0 parameters) {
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
        // TutorialActivity passes null for both qualifier and parameters. Both are forwarded
        // unchanged.
        return b.b(lifecycleOwner, Reflection.b(AdViewModel.class), viewModelQualifier, viewModelParameters);
    }

}
