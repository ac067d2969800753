/* Stand-in for Play Core (not the real library): this machine has no Play Store. */
package com.google.android.play.core.tasks;

/**
 * A task that is complete when it is made.
 */
public class Task<ResultT> {
    private final ResultT result;
    private final boolean successful;

    public Task(ResultT result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // Runs at once, unlike the library's later call.
        listener.onComplete(this);
        return this;
    }
}
