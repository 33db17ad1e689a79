/*
 * Callback for a task's result; the no-argument form passes null.
 */
package com.galrelor.android.util;

public interface TaskCallback<T> {
    void onTaskComplete(T result);

    default void onTaskComplete() {
        onTaskComplete(null);
    }
}
