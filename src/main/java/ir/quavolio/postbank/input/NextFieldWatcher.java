/*
 * Detaches itself while it rewrites the field and attaches again at the end, so its own setText
 * does not run it again.
 */
package ir.quavolio.postbank.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a numeric field at or below a maximum value and moves the focus to the
 * next field once two valid digits are entered.
 */
public class NextFieldWatcher implements TextWatcher {

	private EditText editText;
	private EditText nextEditText;
	int maxValue;

	public NextFieldWatcher(EditText editText, EditText nextEditText,
			int maxValue) {
		this.editText = editText;
		this.nextEditText = nextEditText;
		this.maxValue = maxValue;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1,
			int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		editText.removeTextChangedListener(this);
		// Example with maxValue 12: "1" is kept, and "15" is over the limit, so it is cut back to
		// "1". "12" is kept and, having two digits, moves focus to nextEditText when one was
		// given.
		if (editable.length() > 0
				&& Integer.parseInt(editable.toString()) <= maxValue)
			editText.setText(editable.toString());
		else if (editable.length() >= 2) {
			editText.setText(editable.toString().substring(0, 1));
		}
		editText.setSelection(editText.getText().length());
		if (editable.length() >= 2
				&& Integer.parseInt(editable.toString()) <= maxValue) {
			if (nextEditText != null)
				nextEditText.requestFocus();
		}
		editText.addTextChangedListener(this);
	}

}
