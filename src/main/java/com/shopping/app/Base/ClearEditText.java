/*
 * Edit field that draws a clear icon at its right edge while it is focused and holds text, and
 * wipes the text when the icon is tapped. It registers itself as its own touch, focus and text
 * listener. The overridden setters therefore only store outside listeners. Focus changes are
 * always passed on, and touches are passed on only when they miss the icon.
 */
package com.shopping.app.Base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import jna.vision.scancard.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {


    private Drawable clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClearIcon();
    }

    private void setupClearIcon() {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to the
        // intrinsic size here; without them the icon would have zero size.
        clearIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.btn_closed));
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called because this class's own setters only store the outside listener and
        // would never register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(null, null, visible ? clearIcon : null, null);
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changed while unfocused leaves the icon alone, since it shows only while focused.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    // A touch on the visible clear icon is consumed; lifting the finger clears the text
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        // Hit test: for width 500, right padding 20 and a 48-pixel icon the edge is 432, so x of
        // 440 lands on the icon. An x of 400 goes to the outside listener, or returns false so
        // normal editing handles it.
        if (!clearIcon.isVisible() || x <= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            return touchListener != null ? touchListener.onTouch(view, event) : false;
        } else {
            // The text clears on release, not on press.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }
            return true;
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
