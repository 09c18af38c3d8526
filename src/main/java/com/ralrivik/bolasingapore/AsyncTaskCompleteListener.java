/*
 * Callback that receives a finished task's result as a String, whatever T is.
 */
package com.ralrivik.bolasingapore;

public interface AsyncTaskCompleteListener<T> {
    void onTaskComplete(String s);
}
