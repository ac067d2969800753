/* Stand-in for Play Core (not the real library): this machine has no Play Store. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManagerFactory {
    /** The activities a review flow was launched on, oldest first. */
    public static final List<Activity> launchedOn = new ArrayList<>();

    public static ReviewManager create(final Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new Task<ReviewInfo>(new ReviewInfo(context.getPackageName()), true);
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (activity == null || reviewInfo == null) return new Task<Void>(null, false);
                // Recorded for tests; the real flow never tells whether it showed.
                launchedOn.add(activity);
                return new Task<Void>(null, true);
            }
        };
    }
}
