package com.solrilix.newsaggregatorwidget.ui.tutorial;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.GetViewModelKt;
import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import ads.AdsViewModel;

/**
 * Factory for LazyKt.lazy. The Lazy calls invoke at most once, and the activity casts the result
 * to AdsViewModel.
 */
public final class ActivityViewModelLoader extends Lambda implements Function0 {
    final ComponentActivity owner;
    final Qualifier qualifier;
    final Function0 parameters;

    public ActivityViewModelLoader(ComponentActivity owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        ComponentActivity lifecycleOwner = this.owner;
        Qualifier viewModelQualifier = this.qualifier;
        Function0 viewModelParameters = this.parameters;
        // TutorialActivity passes null for both qualifier and parameters. Both are forwarded
        // unchanged.
        // As Koin's getViewModel() on an activity resolves it: the activity's store, extras and Koin scope.
        return GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(AdsViewModel.class), lifecycleOwner.getViewModelStore(), null,
                lifecycleOwner.getDefaultViewModelCreationExtras(), viewModelQualifier, AndroidKoinScopeExtKt.getKoinScope(lifecycleOwner), viewModelParameters);
    }

}
