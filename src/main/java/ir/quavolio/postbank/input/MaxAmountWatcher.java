/*
 * Reformats an amount field with comma grouping on each edit and clamps the value to the maximum
 * passed to the constructor, showing a message when it clamps. Commas are stripped, the text is
 * parsed as a long, and the formatted result replaces the field with the cursor at the end. The
 * watcher is detached during this so its own setText does not run it again.
 */
package ir.quavolio.postbank.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MaxAmountWatcher implements TextWatcher {
	EditText editText;
	/**
	 * The constructor always overwrites this starting value.
	 */
	int maxAmount = 30000000;

	public MaxAmountWatcher(EditText editText, int maxAmount) {
		this.editText = editText;
		this.maxAmount = maxAmount;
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
			// Empty or non-numeric text throws here and is caught below, leaving the field as
			// typed.
			longval = Long.parseLong(inputCommaRemoved);
			System.out.println(" ***" + longval);
			// Example: with maxAmount 1000, typing 12000 sets the field to "1,000" and shows the
			// max_transfer message.
			if (longval > maxAmount) {
                longval = maxAmount;
                MessageDialogs.showMessage(null,
                        PostbankApplication.getInstance().getString(
                                R.string.max_transfer));
            }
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
