/* Stand-in for Play Core (not the real library): this machine has no Play Store. */
package com.google.android.play.core.review;

public class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
