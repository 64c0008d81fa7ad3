/*
 * Base activity that owns a WarpPresenter and guards leaving with unsaved work. onCreate builds
 * the presenter through initialize, and if no bitmap is available the activity finishes at once.
 * Back checks the session's dirty flag and, when it is set, asks whether to save before closing.
 * Permission results are forwarded to the presenter's PermissionHelper.
 */
package com.appspot.swisscodemonkeys.warp;

import app.ads.AdStarter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cmn.BaseActivity;
import cmn.DialogUtils;

import adprovider.Tracker;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.SaveHelper;

public abstract class PresenterActivity extends BaseActivity implements WarpHost
{
    private static final String tag = "a";

    private WarpPresenter presenter;


    protected void initialize(Bundle savedInstanceState) throws BaseModel.NoBitmapException {
        AdStarter.init(this);
        Tracker.trackFragment(this);
        // createPresenter may throw NoBitmapException, which onCreate turns into finish, leaving
        // presenter null.
        presenter = createPresenter();
    }

    protected abstract WarpPresenter createPresenter() throws BaseModel.NoBitmapException;

    @Override
    public void onBackPressed() {
        final WarpPresenter presenter = this.presenter;
        // dirty is the flag WarpPresenter.setInProgress writes; when it is clear the activity
        // closes without asking.
        if (presenter.session.dirty) {
            AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override public final void onClick(DialogInterface di, int w) {
                    DialogUtils.dismiss(di);
                    // Yes dismisses the dialog and starts a save whose outcome goes to a
                    // FinishingResultListener built from the same activity and presenter.
                    presenter.save(new SaveHelper.FinishingResultListener(presenter.activity, presenter));
                }
            });
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override public final void onClick(DialogInterface di, int w) {
                    DialogUtils.dismiss(di);
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override public final void onClick(DialogInterface di, int w) {
                    // No discards the work and closes at once, while the neutral button only
                    // dismisses the dialog and keeps the user on this screen.
                    DialogUtils.dismiss(di);
                    presenter.activity.finish();
                }
            });
            builder.setMessage(R.string.save_image_question);
            builder.show();
        } else {
            presenter.activity.finish();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initialize(savedInstanceState);
        } catch (BaseModel.NoBitmapException e) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the PermissionHelper that save uses to request access.
        presenter.confirmer.onRequestPermissionsResult(requestCode, grantResults);
    }
}
