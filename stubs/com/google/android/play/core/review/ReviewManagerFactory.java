// Stand-in for Play In-App Review (com.google.android.play:review): only the members the app calls.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    /**
     * Without the Play Store no review dialog can be shown: the flow is granted and "launched"
     * by logging it, and completes as the library's does when Play decides not to show the dialog.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo() { });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "review flow for " + activity.getPackageName());
                return Tasks.forResult(null);
            }
        };
    }
}
