/*
 * Builds, without showing, a two-button confirmation dialog.
 */
package com.zenvobex.mobile.agms.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * 确认对话框
     */
    public static AlertDialog getConfirmDialog(Context context, String title, String message, String negative,
                                               String positive, DialogInterface.OnClickListener onNegative,
                                               DialogInterface.OnClickListener onPositive) {
        // create() returns the dialog unshown, so callers must call show(); a null listener leaves
        // that button only closing the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive).create();
    }
}
