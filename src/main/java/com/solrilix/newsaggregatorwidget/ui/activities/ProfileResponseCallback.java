/*
 * Stores the UserAccount from a profile response through AccountStorage, only when response.d() is
 * true and response.a() is not null; the a callback does nothing.
 */
package com.solrilix.newsaggregatorwidget.ui.activities;

import com.solrilix.newsaggregatorwidget.data.api.model.UserAccount;
import com.solrilix.newsaggregatorwidget.legacy.utils.AccountStorage;

import n.b;
import n.d;
import n.r;

public final class ProfileResponseCallback
        implements d<UserAccount> {
    ProfileResponseCallback() {
    }

    @Override
    public void b(b<UserAccount> call, r<UserAccount> response) {
        if (response.d() && response.a() != null) {
            AccountStorage.setAccount(response.a());
        }

    }

    @Override
    public void a(b<UserAccount> call, Throwable t) {
    }

}
