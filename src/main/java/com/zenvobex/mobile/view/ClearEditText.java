/*
 * Edit field that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. It listens to its own text changes to show or hide the icon. Its touch
 * handling checks that the icon is present and that the finger lifted over it.
 */
package com.zenvobex.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 有内容时右侧显示清除按钮，点击清空
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Created once per view and reused each time the icon is shown again.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Sized to half its intrinsic width and height, because setCompoundDrawables draws with
        // the bounds already set; a 48×48 icon shows at 24×24.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() / 2, clearDrawable.getIntrinsicHeight() / 2);
        addTextChangedListener(this);
        // The field starts with the icon hidden.
        showClear(false);
    }

    private void showClear(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Replaces only the right drawable, at index 2, and keeps any left, top and bottom ones.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on finger lift, only while the right drawable is present, and only
        // when x lies inside the total right padding, which includes the icon. With a width of 300
        // and a total right padding of 40, any x above 260 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Setting empty text triggers onTextChanged, which hides the icon again. Returning
            // true consumes the event, so the field does not also handle it as a normal tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText from code, so the icon follows whether any text
        // remains.
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
