/*
 * Masks a card number: dashes are stripped, and 16 digits such as 1234567890123456 become
 * "1234-56xx-xxxx-3456"; other lengths come back undashed.
 */
package ir.quavolio.postbank.format;

public class CardNumberFormat {
	public static String format(String formCardNumber) {
		String cardNumber = formCardNumber.replaceAll("-", "");
		if (cardNumber.length() != 16)
			return cardNumber;
		return String.format("%s-%sxx-xxxx-%s", cardNumber.substring(0, 4),
				cardNumber.substring(4, 6), cardNumber.substring(12, 16));
	}
}
