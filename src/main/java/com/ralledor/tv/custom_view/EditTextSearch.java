package com.ralledor.tv.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search field that hands the back key to its listener while it has the input, before the
 * keyboard takes it.
 */
public class EditTextSearch extends AppCompatEditText {
    private HideKeyboardListener hideKeyboardListener;

    public interface HideKeyboardListener {
        void onHideKeyboard();
    }

    public EditTextSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHideKeyboardListener(HideKeyboardListener listener) {
        hideKeyboardListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Without a listener, the back key gets default handling and the keyboard takes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && hideKeyboardListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboardListener.onHideKeyboard();
            }
            // Both down and up are consumed, so the IME never sees back. The listener fires once
            // per press, on up.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
