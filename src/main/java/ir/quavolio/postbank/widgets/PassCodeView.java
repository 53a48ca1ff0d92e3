/*
 * A password-style numeric field capped at four characters by a length filter. Its watcher reports
 * the full text after every change and clears the activated state once any digit is present.
 * setError uses the activated state as its error mark.
 */
package ir.quavolio.postbank.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of a four-digit passcode. Each change hands the whole text to the listener; an error
 * clears the entry and marks the field until the next digit.
 */
public class PassCodeView extends EditText {

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    private OnTextChangeListener onTextChangeListener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects a fifth digit, so the listener never sees more than four.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the mark, so the empty text produced by setError's
                // reset does not clear it.
                if (s.length() > 0) {
                    setActivated(false);
                }
                if (onTextChangeListener != null) {
                    // The listener also receives "" when reset or setError empties the field.
                    onTextChangeListener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void reset() {
        setText("");
    }

    public void setError(boolean error) {
        // The reset runs first and triggers the watcher with empty text; the error state is
        // applied after it.
        reset();
        setActivated(error);
    }
}
