/*
 * Rewrites a number field with comma thousands separators on each edit. Existing commas are
 * removed, the text is parsed as a long and formatted with US rules, so "1234567" becomes
 * "1,234,567", and the cursor moves to the end. The watcher detaches itself around setText so its
 * own change does not call it again.
 */
package ir.quavolio.postbank.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ThousandsSeparatorWatcher implements TextWatcher {
	EditText editText;

	public ThousandsSeparatorWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1,
			int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		editText.removeTextChangedListener(this);
		try {
			String inputCommaRemoved = editable.toString();
			if (inputCommaRemoved.contains(",")) {
				inputCommaRemoved = inputCommaRemoved.replaceAll(",", "");
			}
			long longval;
			// Empty text, other characters or a value beyond the long range throw here and are
			// caught, leaving the text as typed.
			longval = Long.parseLong(inputCommaRemoved);
			System.out.println(" ***" + longval);
			DecimalFormat formatter = (DecimalFormat) NumberFormat
					.getInstance(Locale.US);
			DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
			symbols.setGroupingSeparator(',');
			formatter.setDecimalFormatSymbols(symbols);
			String formattedString = formatter.format(longval);
			// setting text after format to EditText
			editText.setText(formattedString);
			editText.setSelection(editText.getText().length());
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		editText.addTextChangedListener(this);
	}
}
