/*
 * Menu screen that builds a MenuAdapter whose clicks are routed to onMenuItemClicked, fills it
 * from the list MenuViewModel exposes, and makes back finish the host activity. u0 creates the
 * adapter, registers the back callback and asks the view model to load items; setupRecyclerView
 * attaches that adapter, so menuAdapter must be set before it runs, and observeMenuItems pushes
 * each non-null list into it. onMenuItemClicked maps each MenuItems value to a navigation
 * destination, an activity launch or an external link.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.adapters.MenuAdapter;
import com.solrilix.newsaggregatorwidget.adapters.MenuEntry;
import com.solrilix.newsaggregatorwidget.adapters.MenuItems;
import com.solrilix.newsaggregatorwidget.databinding.MenuBinding;
import com.solrilix.newsaggregatorwidget.legacy.ui.BillActivity;
import com.solrilix.newsaggregatorwidget.ui.activities.FeedSettingsActivity;
import com.solrilix.newsaggregatorwidget.utils.AppLinks;
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils;
import com.solrilix.newsaggregatorwidget.viewmodel.MenuViewModel;

import j.g_2;
import j.h_2;
import j.t;
import j.z.c.l_2;
import j.z.d.u;

import java.util.HashMap;
import java.util.List;

public final class MenuFragment extends BaseBindingFragment<MenuBinding> {

    /**
     * Holds what the constructor builds from MenuViewModelInitializer; getViewModel calls getValue
     * on it and casts the result on each call.
     */
    private final g_2 viewModel;

    /**
     * Only ever cleared, in clearViewCache, and may stay null.
     */
    private HashMap viewCache;

    /**
     * Assigned in u0 and read by setupRecyclerView and the observer; it is null until u0 has run.
     */
    private MenuAdapter menuAdapter;

    private final MenuViewModel getViewModel() {
        return (MenuViewModel) this.viewModel.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void setupRecyclerView(Context context) {
        FragmentUtils.setupToolbar(this);
        // Attaches the adapter built in u0; if this ran before u0 the view would get a null
        // adapter and show nothing.
        RecyclerView recView = this.getBinding().recyclerView;
        recView.setAdapter(this.menuAdapter);
    }

    @Override
    protected void observeMenuItems(Context context) {
        // Observing with this fragment as owner ties updates to its lifecycle; null lists are
        // skipped, so the adapter keeps its previous items.
        this.getViewModel().getMenuItems().observe(this, new Observer<List<? extends MenuEntry<?>>>() {
            @Override
            public final void onChanged(List<? extends MenuEntry<?>> menuItems) {
                if (menuItems != null) {
                    getMenuAdapter(MenuFragment.this).setItems(menuItems);
                }

            }
        });
    }

    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        this.B1(true);
        ComponentActivity activity = this.r();
        if (activity != null) {
            OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // Enabled from creation, so back is consumed here and finishes the host activity
                // instead of the activity's default back handling.
                OnBackPressedCallback callBack = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        Activity hostActivity = MenuFragment.this.r();
                        if (hostActivity != null) {
                            hostActivity.finish();
                        }

                    }
                };
                // Passing this fragment as lifecycle owner removes the callback when the fragment
                // is destroyed.
                dispatcher.addCallback(this, callBack);
            }
        }

        // The adapter and its click handler are in place before the load call below, so loaded
        // items have an adapter to go to.
        MenuAdapter adapter = new MenuAdapter();
        // Reference to onMenuItemClicked, handed to the adapter as its click handler
        final class MenuItemClickHandler extends j.z.d.i_2 implements l_2 {
            MenuItemClickHandler(MenuFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final String h() {
                return "onMenuItemClicked";
            }

            @Override
            public Object i(Object item) {
                onItemClicked((MenuItems) item);
                return t.a;
            }

            @Override
            public final j.d0.c l() {
                return u.b(MenuFragment.class);
            }

            @Override
            public final String n() {
                return "onMenuItemClicked(Lcom/solrilix/newsaggregatorwidget/adapters/MenuItems;)V";
            }

            /**
             * Forwards the clicked item through dispatchMenuItem to the fragment's private
             * onMenuItemClicked.
             */
            public final void onItemClicked(MenuItems item) {
                MenuFragment.dispatchMenuItem((MenuFragment) g, item);
            }
        }
        adapter.setOnItemClickListener(new MenuItemClickHandler(this));
        this.menuAdapter = adapter;
        // Starts loading; the results arrive through getMenuItems, which observeMenuItems
        // observes.
        this.getViewModel().loadMenuItems();
    }

    @Override
    public boolean I0(MenuItem item) {
        // Returns true for every item id; only id 16908332 finishes the host activity.
        if (item.getItemId() == 16908332) {
            Activity activity = this.r();
            if (activity != null) {
                activity.finish();
            }
        }

        return true;
    }

    private final void onMenuItemClicked(MenuItems itemType) {
        Intent intent;
        // Settings, account, widget setup and about go through the fragment's NavController by
        // destination id; NEWS_LIST, ADVERTISEMENT and PRIVACY_POLICY start activities; FEEDBACK
        // and RATE go through AppLinks; any value without a case does nothing.
        switch (itemType) {
            case APP_SETTINGS:
                androidx.navigation.fragment.a.a(this).j(R.id.appSettingPreferenceFragment);
                break;
            case WIDGET_SETTINGS:
                androidx.navigation.fragment.a.a(this).j(R.id.widgetSettingsPreferenceFragment);
                break;
            case ACCOUNT:
                androidx.navigation.fragment.a.a(this).j(R.id.accountPreferenceFragment);
                break;
            case INSTALL_WIDGET:
                androidx.navigation.fragment.a.a(this).j(R.id.widgetSetupFragment);
                break;
            case NEWS_LIST:
                intent = new Intent(this.y(), FeedSettingsActivity.class);
                this.startActivity(intent);
                break;
            case FEEDBACK:
                AppLinks.INSTANCE.sendFeedback(this.r());
                break;
            case ADVERTISEMENT:
                MenuViewModel viewModel = this.getViewModel();
                // The view model is informed before BillActivity is launched.
                viewModel.onAdvertisementSelected();

                intent = new Intent(this.y(), BillActivity.class);
                this.startActivity(intent);
                break;
            case RATE:
                AppLinks.INSTANCE.openRatePage(this.y());
                break;
            case ABOUT:
                androidx.navigation.fragment.a.a(this).j(R.id.aboutPreferenceFragment);
                break;
            case PRIVACY_POLICY:
                // An implicit view intent for the privacy policy URL string resource, handled by
                // whichever app opens that URL.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.getString(R.string.privacy_policy_url)));
                this.startActivity(intent);
        }

    }

    @Override
    public void B0() {
        super.B0();
        // The cache is cleared only after super.B0 has run.
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * These static accessors let the observer and the local click handler reach the private
     * adapter and onMenuItemClicked through the fragment passed in.
     */
    public static final MenuAdapter getMenuAdapter(MenuFragment fragment) {
        return fragment.menuAdapter;
    }

    public static final void dispatchMenuItem(MenuFragment fragment, MenuItems menuItem) {
        fragment.onMenuItemClicked(menuItem);
    }

    public MenuFragment() {
        // The initializer gets this fragment as owner with null qualifier and parameters, and the
        // result of h_2.a is kept in viewModel.
        this.viewModel = h_2.a(new MenuViewModelInitializer(this, null, null));
    }
}
