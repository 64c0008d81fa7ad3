/*
 * Callback for the cancel, success or error outcome of an operation.
 */
package com.appspot.swisscodemonkeys.warp;

public interface WarpListener {
    public void onCancel();
    public void onSuccess();
    public void onError(Exception e);
}
