/*
 * Puts a dash after every four digits of a card number as it is typed and caps the text at 19
 * characters, which is 16 digits plus 3 dashes. The watcher detaches itself while it rewrites the
 * field, so its own setText does not call it again. When a 19-character text holding an x is
 * edited, beforeTextChanged sets skipFormat and afterTextChanged clears the field.
 */
package ir.quavolio.postbank.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberWatcher implements TextWatcher {

	private EditText editText;
    boolean skipFormat;

	public CardNumberWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1,
			int i2) {
		if (charSequence.length() == 19 && charSequence.toString().contains("x"))
            skipFormat = true;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		editText.removeTextChangedListener(this);
        if (!skipFormat) {
            // A length of 5, 10 or 15 ending in a dash, as "1234-" after deleting from "1234-5",
            // loses the dash so backspace can move past it.
            if (editable.length() > 0 && (editable.length() % 5) == 0) {
                if ('-' == editable.charAt(editable.length() - 1)) {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }
            // Example: a fifth digit gives "12345", so a dash goes before it to make "1234-5"; the
            // limit of three split parts stops a fourth dash.
            if (editable.length() > 0 && (editable.length() % 5) == 0) {
                char c = editable.charAt(editable.length() - 1);
                if (Character.isDigit(c)
                        && TextUtils.split(editable.toString(),
                        String.valueOf('-')).length <= 3) {
                    editable.insert(editable.length() - 1,
                            String.valueOf('-'));
                }
            }
            if (editable.toString().length() > 19)
                editText.setText(editable.toString().substring(0, 19));
            else
                editText.setText(editable.toString());
            editText.setSelection(editText.getText().length());
        } else {
            skipFormat = false;
            editText.setText("");
        }
		editText.addTextChangedListener(this);
	}

}
