/*
 * Saves the shared editing session as a gallery entry. The constructor takes the application's
 * BaseModel and fails fast with NoBitmapException when it has no bitmap. save asks for permission,
 * shows a progress dialog, writes the entry with WarpCache on a background task, and reports the
 * outcome to a SaveHelper.ResultListener. The written entry's name also becomes the session's
 * bitmap URI.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import cmn.BackgroundTask;
import cmn.PermissionHelper;
import cmn.DialogUtils;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.SaveHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpCache;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

public class WarpPresenter implements SaveHelper.ProgressListener {
    private static final String tag = "g";

    public final Activity activity;

    final BaseModel session;
    final PermissionHelper confirmer;

    protected final WarpSettings config = WarpApplication.getConfig();
    protected final WarpHost host;

    private final BackgroundLoader taskRunner;
    private final WarpCache entryCreator;
    private ProgressDialog progressDialog;


    public WarpPresenter(Activity activity, WarpHost host) throws BaseModel.NoBitmapException {
        WarpApplication application = (WarpApplication) activity.getApplication();
        this.session = application.getComponent();
        // Checked before any field is set, so a missing bitmap aborts construction and
        // PresenterActivity then finishes.
        session.requireBitmap();
        this.activity = activity;
        this.host = host;
        entryCreator = createLoader(activity);
        confirmer = new PermissionHelper(activity);
        taskRunner = new BackgroundLoader();
    }

    protected WarpCache createLoader(Activity activity) {
        return new WarpCache(activity.getApplicationContext(), config);
    }


    @Override public void setInProgress(boolean value) {
        // The progress flag reported through ProgressListener is stored as the session's dirty
        // flag, which PresenterActivity checks when back is pressed.
        session.dirty = value;
    }


    protected WarpCache.WarpEntry createEntryParams() {
        WarpCache.WarpEntry params = new WarpCache.WarpEntry();
        // Both the warped and the original slots take the same session bitmap; subclasses can
        // override this protected method to supply other values.
        params.warped = session.getBitmap();
        params.original = session.getBitmap();
        params.faceParams = session.getParams();
        params.cacheKey = config.baseDirCopy;
        params.warpedName = config.getName();
        params.originalName = config.originalSuffix;
        return params;
    }


    protected final WarpProto.Scene createEntry() {
        WarpCache.WarpEntry params = createEntryParams();
        WarpProto.Scene entry = entryCreator.writeEntry(params);
        // The written entry's name_ is parsed as a URI and kept on the session.
        session.setBitmapUri(Uri.parse(entry.name_));
        return entry;
    }

    /**
     * Save the last result
     */
    public final void save(final SaveHelper.ResultListener listener) {
        // Nothing is written until permission is granted; a denial instead reports
        // SavePermissionException to the listener.
        confirmer.request(new PermissionHelper.Callback() {
            @Override public final void onGranted() {
                showProgress(activity.getString(R.string.saving));
                new BackgroundTask() {

                    private Exception exception;

                    // Any exception from createEntry is stored rather than thrown, so
                    // onPostExecute can report it after the background step.
                    private WarpProto.Scene createEntrySafely() {
                        try {
                            return createEntry();
                        } catch (Exception e) {
                            exception = e;
                        }
                        return null;
                    }

                    @Override public final Object doInBackground() {
                        return createEntrySafely();
                    }

                    @Override public final void onPostExecute(Object resultObj) {
                        WarpProto.Scene entry = (WarpProto.Scene) resultObj;
                        hideProgress();
                        // Progress is hidden first. A stored exception then takes precedence;
                        // otherwise a null entry or a null title_ counts as a failure, and only a
                        // complete entry reaches onResult.
                        if (exception != null) {
                            listener.onFailure(exception);
                        } else if (entry == null || entry.title_ == null) {
                            listener.onFailure(new NullPointerException("Gallery entry or warpedUri == null"));
                        } else {
                            listener.onResult(entry);
                        }
                    }
                }.execute();
            }

            @Override public final void onDenied() {
                listener.onFailure(new SaveHelper.SavePermissionException());
            }
        });
    }


    protected final synchronized void showProgress(String message) {
        // The dialog is indeterminate and cannot be cancelled, so it stays until hideProgress
        // dismisses it.
        progressDialog = ProgressDialog.show(activity, "", message, true, false /*cancellable*/);
    }

    public final synchronized void hideProgress() {
        // Clearing the field after dismissing drops the dialog reference; both progress methods
        // are synchronized on the presenter.
        DialogUtils.dismiss(progressDialog);
        progressDialog = null;
    }

}
