/*
 * Formats an amount with US number rules and a comma grouping separator, so 1234567 becomes
 * "1,234,567".
 */
package ir.quavolio.postbank.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class AmountFormat {
	public static String format(Long amt) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		// The symbols object is a copy, so it has to be set back on the formatter before the
		// separator takes effect.
		symbols.setGroupingSeparator(',');
		formatter.setDecimalFormatSymbols(symbols);
		return formatter.format(amt);
	}
}
