/* Stand-in for Play Core (not the real library): this machine has no Play Store. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
