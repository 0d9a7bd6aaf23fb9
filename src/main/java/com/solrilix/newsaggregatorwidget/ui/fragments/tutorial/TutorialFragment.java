/*
 * Runs the tutorial pager and the splash screen from one fragment, driven by the tutorial view
 * model. initViews builds the pager adapter, wires the next and skip buttons and calls start() on
 * the view model. The screen-state observer then either sets up the pager (TUTORIAL) or waits 1.5
 * seconds and navigates on (SPLASH). The adapter must exist before a TUTORIAL state is handled,
 * because setupPager and advance throw when it is unset. Both the skip button and the next button
 * on the last page end in finishTutorial, which stores the don't-show flag and navigates through
 * the overridable navigateToNext.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.tutorial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager.widget.ViewPager;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.adapters.TutorialPagerAdapter;
import com.solrilix.newsaggregatorwidget.adapters.TutorialStep;
import com.solrilix.newsaggregatorwidget.databinding.TutorialBinding;
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage;
import com.solrilix.newsaggregatorwidget.ui.fragments.BaseBindingFragment;
import com.solrilix.newsaggregatorwidget.viewmodel.TutorialViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/*
 * This fragment shows both tutorial and splash screen
 */
public class TutorialFragment extends BaseBindingFragment<TutorialBinding> {

    /**
     * Built on the first getViewModel() call; the loader passes no qualifier and takes its
     * parameters from FirstRunParamsProvider.
     */
    private final Lazy viewModel = LazyKt.lazy(new TutorialViewModelLoader(this, null, FirstRunParamsProvider.INSTANCE));

    /**
     * Set by initViews or, in subclasses, through setTutorialAdapter; while it is null, setupPager
     * and advance throw.
     */
    protected TutorialPagerAdapter tutorialAdapter;

    private HashMap cachedViews;
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    private final TutorialViewModel getViewModel() {
        return (TutorialViewModel) viewModel.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void initObservers(Context context) {
        getViewModel().getScreenState().observe(this, new Observer<TutorialViewModel.TutorialState>() {
            @Override
            public final void onChanged(TutorialViewModel.TutorialState state) {

                // Null states are ignored, and states other than these two do nothing.
                if(state != null) {
                    switch(state) {
                        case TUTORIAL:
                            setupPager();
                            break;
                        case SPLASH:
                            scheduleNavigation();
                            break;
                    }
                }
            }
        });

        getViewModel().getPreviewLoaded().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean previewLoaded) {
                // The emitted value is not read, so every emission, true or false, hides the
                // preview.
                FrameLayout preview = TutorialFragment.this.getBinding().preview;
                preview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initViews(Context context) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        this.tutorialAdapter = new TutorialPagerAdapter(fragmentManager);
        this.getBinding().nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                advance();
            }
        });
        this.getBinding().skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finishTutorial();
            }
        });
        // The adapter is created above this call, so it is already set if the screen state later
        // turns TUTORIAL.
        this.getViewModel().start();
    }

    /*
     * Called in the splash state: moves on to the next screen after a short delay.
     */
    private final void scheduleNavigation() {
        View view = this.getView();
        // getView() is null once the view is gone, and then no navigation is scheduled; otherwise
        // the runnable runs 1500 ms later and navigates only if c0() returns true.
        if(view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(c0()) {
                        navigateToNext();
                    }
                }
            }, 1500L);
        }
    }

    protected final void advance() {
        ViewPager pager = this.getBinding().viewPager;
        int currentItem = pager.getCurrentItem();
        TutorialPagerAdapter adapter = this.tutorialAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tutorialAdapter");
            throw null;
        } else {
            // Example: with 3 pages, page index 2 equals 3 - 1, so next finishes the tutorial;
            // from index 0 it smooth-scrolls to index 1.
            if(currentItem == adapter.getCount() - 1) {
                this.finishTutorial();
            } else {
                this.getBinding().viewPager.setCurrentItem(currentItem + 1, true);
            }

        }
    }

    protected void navigateToNext() {
        FragmentKt.findNavController(this).navigate(R.id.mainListFeedsFragment);
    }

    protected final void setTutorialAdapter(TutorialPagerAdapter adapter) {
        this.tutorialAdapter = adapter;
    }

    protected final void setupPager() {
        ViewPager pager = this.getBinding().viewPager;
        TutorialPagerAdapter adapter = this.tutorialAdapter;
        if(adapter != null) {
            pager.setAdapter(adapter);
            this.getBinding().tabView.setupWithViewPager(this.getBinding().viewPager);
            FrameLayout preview = this.getBinding().preview;
            preview.setVisibility(View.GONE);
            getViewModel().getScreenState();
            // Tells the view model that the pager is now shown.
            getViewModel().onTutorialShown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tutorialAdapter");
            throw null;
        }
    }

    /*
     * Marks the tutorial as finished and moves on to the next screen.
     */
    protected final void finishTutorial() {
        ViewPager pager = this.getBinding().viewPager;
        // Completion is reported only when leaving from the STEP_3 page; skipping from an earlier
        // page still stores the flag below but does not call onTutorialCompleted.
        if(pager.getCurrentItem() == TutorialStep.STEP_3.ordinal()) {
            getViewModel().onTutorialCompleted();
        }

        // Stored on every finish, whether by skip or from the last page, before any navigation.
        KotPrefStorage.INSTANCE.setDontShowTutorial(true);
        // Navigation also depends on c0(); when it returns false the flag is stored but the screen
        // stays.
        if(c0()) {
            navigateToNext();
        }

    }
}
