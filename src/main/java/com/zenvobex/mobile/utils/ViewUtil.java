/*
 * Puts text into views with null or blank text shown as empty; setEdit also moves the cursor to
 * the end.
 */
package com.zenvobex.mobile.utils;

import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {
    public static void setText(TextView view, String text) {
        view.setText(StringTool.processString(text));
    }

    public static void setEdit(EditText edit, String text) {
        setText(edit, text);
        // The length is read after setText, so the cursor lands after the text actually shown, at
        // 0 when the input was null or blank.
        edit.setSelection(edit.getText().length());
    }
}
