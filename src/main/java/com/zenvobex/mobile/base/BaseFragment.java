/*
 * Base fragment that keeps its host activity and one progress dialog, and offers toast and
 * navigation helpers. The activity is captured in onAttach and the dialog is built from it in
 * onCreate; preData then runs the subclass setup. onDestroy closes the dialog if it is still
 * showing. The helpers rely on the state set in those two callbacks.
 */
package com.zenvobex.mobile.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so the fragment must be hosted by an activity.
        // mActivity keeps that reference for the dialog, the toasts and the intents.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built here because it needs mActivity, which onAttach has already set.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("加载中...");
        preData();
    }

    /**
     * Hook for subclass setup, called at the end of onCreate once mActivity and progressDialog
     * exist and before this fragment has any view.
     */
    public abstract void preData();

    public void showProgress() {
        // The isShowing checks mean repeated showProgress or dismissProgress calls have no further
        // effect.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
