/*
 * Generic single-method callback that hands one result of type T back.
 */
package com.lanvotec.sdk;

public interface ActionCallback<T> {
    void onResult(T result);
}
