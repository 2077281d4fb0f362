package com.britedor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.britedor.listeners.OnClearListener;
import com.britedor.listeners.OnTextChangeListener;

/**
 * An auto-complete field with a clear button at its end. The button shows while the field has
 * text; tapping it empties the field and then calls the OnClearListener. Every text change is
 * passed to the OnTextChangeListener, and every touch to the OnAppTouchListener.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Told of each touch on the field (on the finger going down), before the field handles it.
     */
    public interface OnAppTouchListener {
        void onTouch();
    }

    private Drawable clearButton;
    private OnClearListener onClearListener;
    private OnTextChangeListener onTextChangeListener;
    private OnAppTouchListener onAppTouchListener;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                if (onTextChangeListener != null) {
                    onTextChangeListener.afterTextChanged(s.toString());
                }
            }
        });
        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && onAppTouchListener != null) {
                    onAppTouchListener.onTouch();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && isOverClearButton(event)) {
                    setText("");
                    if (onClearListener != null) {
                        onClearListener.onClear();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setClearButton(Drawable clearButton) {
        this.clearButton = clearButton;
        if (clearButton != null) {
            clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        }
        updateClearButton();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setOnTouchListener(OnAppTouchListener onAppTouchListener) {
        this.onAppTouchListener = onAppTouchListener;
    }

    private boolean isOverClearButton(MotionEvent event) {
        return getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearButton.getBounds().width();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = (clearButton != null && length() > 0) ? clearButton : null;
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }
}
