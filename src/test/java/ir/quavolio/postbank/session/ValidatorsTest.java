/*
 * Checks the input validators against fixed examples. Card numbers need sixteen digits that pass
 * the Luhn check; dashes are allowed, masked digits are not. The validate methods return a result
 * with a validity flag and a message taken from string resources. The context comes from
 * Robolectric, so these messages can be compared with the app's own strings.
 */
package ir.quavolio.postbank.session;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.quavolio.postbank.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardNumberNeedsSixteenDigitsThatPassLuhn() {
        // Luhn: the doubled digits, each reduced when above 9, sum to 34, and the other digits sum
        // to 36, giving a total of 70, which is divisible by 10.
        assertTrue(Validators.isValidCardNumber("6277601234567897"));
        // Dashes are ignored when counting the digits.
        assertTrue(Validators.isValidCardNumber("6277-6012-3456-7897"));
        // With 8 as the last digit, the sum becomes 71, so the check fails.
        assertFalse(Validators.isValidCardNumber("6277601234567898"));
        // Fifteen digits are refused even before the checksum.
        assertFalse(Validators.isValidCardNumber("627760123456789"));
        assertFalse(Validators.isValidCardNumber("6277-60**-****-7897"));
        // Empty input gets the "enter a card number" message, not the "invalid number" one.
        assertEquals(context.getString(R.string.error_enter_card_no), Validators.validateCardNumber(context, "").getMessage());
        assertEquals(context.getString(R.string.validation_enter_card_number_invalid),
                Validators.validateCardNumber(context, "6277601234567898").getMessage());
        assertEquals(context.getString(R.string.error_destination_card_no_invalid),
                Validators.validateDestinationCard(context, "1234").getMessage());
        assertTrue(Validators.validateOriginalCard(context, "6277601234567897").isValid());
    }

    @Test
    public void cardFieldsAmountAndCodes() {
        assertFalse(Validators.validatePin(context, "").isValid());
        assertTrue(Validators.validatePin(context, "1234").isValid());
        // CVV2 needs three digits; two are refused.
        assertFalse(Validators.validateCvv2(context, "12").isValid());
        assertTrue(Validators.validateCvv2(context, "123").isValid());
        // The last two digits are the month: 13 is refused with the month message, 00 fails, and
        // 12 passes.
        assertEquals(context.getString(R.string.validation_error_expir_date_month_invalid),
                Validators.validateExpiryDate(context, "0313").getMessage());
        assertFalse(Validators.validateExpiryDate(context, "0300").isValid());
        assertTrue(Validators.validateExpiryDate(context, "0312").isValid());
        // 999 is refused because the amount must be above 1000.
        assertEquals(context.getString(R.string.amount_must_greater_than_1000),
                Validators.validateAmount(context, "999").getMessage());
        // A thousands comma is accepted in the amount.
        assertTrue(Validators.validateAmount(context, "1,500").isValid());
        assertFalse(Validators.validateNationalCode(context, "123").isValid());
        // An empty national code passes, so the field is optional, while three digits fail.
        assertTrue(Validators.validateNationalCode(context, "").isValid());
        // Loan numbers are groups of 4, 3, 8 and 1 digits; a missing last group or shifted group
        // lengths fail.
        assertTrue(Validators.validateLoanNumber(context, "1234.567.12345678.1").isValid());
        assertFalse(Validators.validateLoanNumber(context, "1234.567.12345678").isValid());
        assertFalse(Validators.validateLoanNumber(context, "12345.567.1234567.1").isValid());
    }

    @Test
    public void mobileNumberNeedsElevenDigitsAndAnOperatorPrefix() {
        assertTrue(Validators.isValidMobilePrefix("09121234567"));
        assertTrue(Validators.isValidMobilePrefix("09011234567"));
        // Ten digits are refused even with a valid prefix.
        assertFalse(Validators.isValidMobilePrefix("0912123456"));
        // Eleven digits with a prefix outside the accepted ones are refused.
        assertFalse(Validators.isValidMobilePrefix("09451234567"));
    }
}
