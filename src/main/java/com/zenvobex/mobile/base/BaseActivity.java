/*
 * Common base for activities: onCreate sets up the context, fragment manager and a loading dialog,
 * registers with ActivityLifeManager, applies the app-wide status bar color if one is set, and
 * only then calls preData; onDestroy dismisses the dialog and unregisters. Helpers start other
 * activities with at most one string extra.
 */
package com.zenvobex.mobile.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zenvobex.mobile.app.ActivityLifeManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ProgressDialog progressDialog;
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        ActivityLifeManager.getInstance().addActivity(this);
        // colorStatusBar holds a color resource id, and 0 means none is set, so the system color
        // stays.
        if (BaseApplication.colorStatusBar != 0) {
            setStatusBar(BaseApplication.colorStatusBar);
        }
        // preData runs last, so subclasses can rely on mContext, fragmentManager and
        // progressDialog being set.
        preData();
    }

    public abstract void preData();

    public void setStatusBar(int colorRes) {
        // setStatusBarColor needs API level 21 or above.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void showProgress() {
        // Checking isShowing makes repeated calls harmless: no second show and no dismiss of a
        // hidden dialog.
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void goActivity(Class<?> clazz, String key, String value) {
        startActivity(new Intent(this, clazz).putExtra(key, value));
    }

    public void goActivityAndFinish(Class<?> clazz) {
        goActivity(clazz);
        // finish runs after startActivity, so the new page opens and this one leaves the back
        // stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, since a dialog still showing on a destroyed
        // activity raises a leaked-window error.
        dismissProgress();
        ActivityLifeManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
