package com.solrilix.newsaggregatorwidget.ui.fragments;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.n_2;

import com.solrilix.newsaggregatorwidget.viewmodel.MenuViewModel;

import j.z.d.k_2;
import j.z.d.u;

// Lazily resolves the fragment's MenuViewModel from the dependency container
public final class MenuViewModelInitializer extends k_2 implements j.z.c.a {
    /**
     * Owner, qualifier and parameters are stored as given and passed unchanged to the call in b.
     */
    final n_2 owner;
    final m.a.b.k.a qualifier;
    final j.z.c.a parameters;

    @Override
    public final ViewModel b() {
        return m.a.a.c.d.a.b.b(this.owner, u.b(MenuViewModel.class), this.qualifier, this.parameters);
    }

    public MenuViewModelInitializer(n_2 owner, m.a.b.k.a qualifier, j.z.c.a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
