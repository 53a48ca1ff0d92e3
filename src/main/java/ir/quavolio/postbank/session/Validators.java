/*
 * Checks user-entered card numbers, phone numbers, dates, amounts and similar form fields, and
 * returns a ValidationResult that carries a localized message and a validity flag. Card checks
 * share isValidCardNumber, which requires 16 characters once dashes are removed and then applies a
 * Luhn sum. When the input is not plain digits, it retries on a decrypted value. Two result styles
 * coexist: some methods pass a message and a boolean, others pass a code where 1 means valid and
 * -1 invalid. Methods that call isEmpty directly need a non-null input, unlike those using
 * isEmptyOrNull.
 */
package ir.quavolio.postbank.session;

import android.app.Activity;
import android.content.Context;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.helpers.DateUtils;

public class Validators {

	/**
	 * cardNumber must be non-null; only the destination and original card checks treat null as
	 * empty.
	 */
	public static ValidationResult validateCardNumber(Context context, String cardNumber) {
		if(cardNumber.isEmpty()){
			return new ValidationResult(context.getString(R.string.error_enter_card_no), false);
		}else if (!isValidCardNumber(cardNumber)){
			return new ValidationResult(context.getString(R.string.validation_enter_card_number_invalid), false);
		}else {
			return new ValidationResult(context.getString(R.string.validation_success), true);
		}
	}

	public static ValidationResult validateDestinationCard(Context context, String destinationCard) {
		if(isEmptyOrNull(destinationCard)){
			return new ValidationResult(context.getString(R.string.error_enter_destination_card_no), false);
		}else if(!isValidCardNumber(destinationCard)){
			return new ValidationResult(context.getString(R.string.error_destination_card_no_invalid), false);
		}else {
			return new ValidationResult(context.getString(R.string.validation_success), true);
		}
	}

	public static ValidationResult validateOriginalCard(Context context, String originalCard) {
		if (isEmptyOrNull(originalCard)){
			return new ValidationResult(context.getString(R.string.enter_original_card_info), false);
		}else if (!isValidCardNumber(originalCard)){
			return new ValidationResult(context.getString(R.string.error_original_card_number_invalid), false);
		}else {
			return new ValidationResult(context.getString(R.string.validation_success), true);
		}
	}

    /**
     * When skipValidation is true, all checks are skipped. Otherwise the number must be exactly 11
     * characters long and start with a mobile prefix. A null operator always fails.
     */
    public static ValidationResult validatePhone(Context context, boolean skipValidation,Operator operator, String phone) {

        if (skipValidation) {
            return new ValidationResult(context.getString(R.string.validation_success), true);
        }

        if (phone.isEmpty()) {
            return new ValidationResult(context.getString(R.string.messgae_enter_phone_no), false);
        }else if (operator == null || !isValidMobilePrefix(phone)) {
            return new ValidationResult(context.getString(R.string.messgae_phone_no_invalid), false);
        } else {
            return new ValidationResult(context.getString(R.string.validation_success), true);
        }
    }

	/**
	 * Only the length is checked: an empty code passes as optional, "1234567890" passes, and
	 * "12345" fails.
	 */
	public static ValidationResult validateNationalCode(Context context, String nationalCode) {

		if (! nationalCode.isEmpty() && nationalCode.length() != 10) {
			return new ValidationResult(context.getString(R.string.national_code_invalid), false);
		} else {
			return new ValidationResult(context.getString(R.string.validation_success), true);
		}
	}

    /**
     * text must be non-null; the result equals !text.isEmpty().
     */
    public static boolean isNotEmpty(String text) {

        if (!text.isEmpty())
            return true;
        else
            return false;
    }

	public static ValidationResult validateDateRange(Activity activity, String startDate, String endDate) {

		// Both dates must be present and differ from the placeholder label texts; otherwise the
		// generic invalid-range message is returned.
		if (!isEmptyOrNull(startDate) && !startDate.equals(activity.getString(R.string.lable_start_date)) &&
				!isEmptyOrNull(endDate) && !endDate.equals(activity.getString(R.string.lable_end_date))) {

			// Only the part before the first space is kept and split on dashes, e.g. "1402-05-10
			// 12:30" gives ["1402", "05", "10"].
			String[] startParts = startDate.split(" ")[0].split("-");
			String[] endParts = endDate.split(" ")[0].split("-");
			if (!DateUtils.isOnOrAfter(startParts, endParts)) {
				return new ValidationResult(activity.getString(R.string.start_date_must_before_end_date), false);
			} else {
				return new ValidationResult(activity.getString(R.string.validation_success), true);
			}
		} else {
			return new ValidationResult(activity.getString(R.string.start_or_end_date_invlaid), false);
		}
	}

	private static boolean isEmptyOrNull(String str){
		return str == null || str.length() == 0;
	}

	/**
	 * Length is counted with dashes removed, so "6037-9911-2345-6789" (19 characters) passes this
	 * step. A NumberFormatException from a non-digit character sends the value through decrypt and
	 * a second Luhn check, and a decrypt failure returns false.
	 */
	public static boolean isValidCardNumber(String cardNumber) {
		if (cardNumber.length() == 0 || cardNumber.replace("-", "").length() != 16)
			return false;
		else {
			try {
				return passesLuhn(cardNumber);
			} catch(Exception e) {
				// fallback: the card number may be encrypted
				try { cardNumber = CardNumberFormatter.decrypt(cardNumber); } catch(Exception e2) { e2.printStackTrace(); return false; }
				return passesLuhn(cardNumber);
			}
		}
	}

	// Masked card numbers (containing "x") are accepted without the Luhn check
	private static boolean passesLuhn(String cardNumber) {
		boolean valid = true;
		// Only a lowercase x skips the check; any other non-digit, including uppercase X, makes
		// parseInt throw.
		if (!cardNumber.contains("x")) {
			char[] digits = cardNumber.replace("-", "").toCharArray();
			int sum = 0;
			for (int i = 0; i < digits.length; i++) {
				int val = Integer.parseInt("" + digits[i]);
				// Digits at even indices (first, third, and so on) are doubled, subtracting 9 when
				// the double exceeds 9. For "4111111111111111" the 4 gives 8, seven doubled 1s
				// give 14 and eight undoubled 1s give 8, so the sum is 30 and the number passes.
				if ((i + 1) % 2 == 1) {
					if (val * 2 > 9)
						sum = sum + (val * 2 - 9);
					else
						sum = sum + val * 2;
				} else
					sum = sum + val;
			}
			valid = (sum % 10 == 0);
		}
		return valid;
	}

	/**
	 * Uses the code style; success carries an empty message rather than the success text.
	 */
	public static ValidationResult validatePin(Context context, String pin) {
		if(pin.isEmpty()){
			return new ValidationResult(-1, context.getString(R.string.validation_message_enter_pin));
		}else {
			return new ValidationResult(1, "");
		}
	}

	public static ValidationResult validateCvv2(Context context, String cvv2) {
		if(cvv2.isEmpty()){
			return new ValidationResult(-1, context.getString(R.string.validation_message_enter_cvv2));
		}else if(cvv2.length() != 3 && cvv2.length() != 4){
			return new ValidationResult(-1, "cvv2" + context.getString(R.string.validation_error_cvv2_must_be_3_or_4_char));
		}else {
			return new ValidationResult(1, context.getString(R.string.validation_success));
		}
	}

	public static ValidationResult validateExpiryDate(Context context, String expiryDate) {
		if(expiryDate.isEmpty()){
			return new ValidationResult(-1, context.getString(R.string.validation_message_enter_exp_date));
		} else if(expiryDate.length() == 4 && ! expiryDate.endsWith("00")) {
			int month = Integer.parseInt(expiryDate.substring(2, 4));
			if (month > 0 && month <= 12) {
				return new ValidationResult(1, context.getString(R.string.validation_success));
			} else {
				return new ValidationResult(-1, context.getString(R.string.validation_error_expir_date_month_invalid));
			}
		} else {
			return new ValidationResult(-1, context.getString(R.string.validation_error_expir_date_invalid));
		}
	}

	public static ValidationResult validateAmount(Context context, String amount) {
		if (amount.isEmpty())
			return new ValidationResult(-1, context.getString(R.string.validation_message_enter_amount));
		else {
			// Grouping commas are removed before parsing, so "1,000" is accepted and "999" is
			// rejected. Text that is not an int, or exceeds the int range, throws
			// NumberFormatException.
			int amountValue = Integer.parseInt(amount.replace(",", ""));
			if (amountValue < 1000)
				return new ValidationResult(-1, context.getString(R.string.amount_must_greater_than_1000));
			else
				return new ValidationResult(1, context.getString(R.string.validation_success));
		}
	}

	public static ValidationResult validateParentInvitationCode(Context context, String code) {

		if (code.isEmpty()) {
			return new ValidationResult(-1, context.getString(R.string.validation_message_enter_parent_invitation_code));
		} else {
			return new ValidationResult(1, context.getString(R.string.validation_success));
		}
	}

    public static ValidationResult validateLoanNumber(Context context, String loanNumber) {
        if (loanNumber.isEmpty())
            return new ValidationResult(-1,
                    context.getString(R.string.validation_error_enter_loan_number));
        else {

            // Only dots are removed before counting, so dashes count toward the limit of 19.
            int loanNumberLength = loanNumber.replace(".", "").length();
            if (loanNumberLength > 19) {
                return new ValidationResult(-1, context.getString(R.string.validation_error_loan_number_invalid_lenght));
            } else {
                // Dots are treated like dashes, so the number needs exactly four groups. split
                // drops trailing empty groups, so "12-3-4567-" yields three and fails. An empty
                // leading or middle group still yields four and is caught by the length checks
                // below.
                if (loanNumber.replace(".", "-").split("-").length != 4 ||
                        loanNumber.contains("..")) {

                    return new ValidationResult(-1, context.getString(R.string.validation_error_enter_loan_number_invalid));
                }

                // The first three groups must have 1 to 4, 1 to 3 and 1 to 8 characters; for
                // example "1234.123.12345678.9" passes with 16 characters after dot removal.
                if (loanNumber.replace(".", "-").split("-")[0].length() < 1 ||
                        loanNumber.replace(".", "-").split("-")[0].length() > 4)
                    return new ValidationResult(-1, context.getString(R.string.validation_error_enter_loan_number_invalid));

                if (loanNumber.replace(".", "-").split("-")[1].length() < 1 ||
                        loanNumber.replace(".", "-").split("-")[1].length() > 3)
                    return new ValidationResult(-1, context.getString(R.string.validation_error_enter_loan_number_invalid));

                if (loanNumber.replace(".", "-").split("-")[2].length() < 1 ||
                        loanNumber.replace(".", "-").split("-")[2].length() > 8)
                    return new ValidationResult(-1, context.getString(R.string.validation_error_enter_loan_number_invalid));

                if (loanNumber.replace(".", "-").split("-")[1].length() < 1 ||
                        loanNumber.replace(".", "-").split("-")[1].length() > 3)
                    return new ValidationResult(-1, context.getString(R.string.validation_error_enter_loan_number_invalid));

                return new ValidationResult(1, context.getString(R.string.validation_success));
            }

        }
    }

    public static class ValidationResult {

        /**
         * Fields are package-private, and code stays 0 when the boolean constructor is used, so
         * results built that way must be read through isValid rather than getCode.
         */
        String message;
        int code;
        boolean valid;

        public ValidationResult(int code, String message) {
            this.code = code;
            this.message = message;
            // Only code 1 counts as valid; -1, 0 or any other value is invalid.
            this.valid = (code == 1);
        }

        public ValidationResult(String message, boolean valid) {
            this.message = message;
            this.valid = valid;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        public boolean isValid() {
            return valid;
        }
    }

    /**
     * Requires exactly 11 characters starting with 091, 092, 093 or 099, or with 0901, 0902 or
     * 0903; "09121234567" passes and "09051234567" fails.
     */
    public static boolean isValidMobilePrefix(String val) {

        if (val.isEmpty() || val.length() != 11)
            return false;

        if (val.startsWith("091")  || val.startsWith("099") ||
                val.startsWith("092")  ||  val.startsWith("093") ||
                val.startsWith("0901") ||  val.startsWith("0902") ||
                val.startsWith("0903"))
            return true;


        return false;
    }


}
