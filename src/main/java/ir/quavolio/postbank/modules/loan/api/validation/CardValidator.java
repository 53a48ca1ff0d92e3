/*
 * Runs the payment form checks in a fixed order, stops at the first failure and returns that
 * result. A separate helper checks only a card number.
 */
package ir.quavolio.postbank.modules.loan.api.validation;

import android.content.Context;

import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.session.Validators.ValidationResult;

public class CardValidator {

    /**
     * Checks run in this order: card, PIN, CVV2, expiry, loan number, amount. After a failure the
     * later checks are skipped, so a bad PIN together with a bad amount yields only the PIN
     * message. loanNumber comes before amount in this parameter list.
     */
    public static ValidationResult validateCardFields(Context context, String pan, String pin, String cvv2, String expDate, String loanNumber, String amount) {

        ValidationResult validationResult = Validators.validateOriginalCard(context, pan);
        if (validationResult.isValid())
            validationResult = Validators.validatePin(context, pin);
        if (validationResult.isValid())
            validationResult = Validators.validateCvv2(context, cvv2);
        if (validationResult.isValid())
            validationResult = Validators.validateExpiryDate(context, expDate);
        if (validationResult.isValid())
            validationResult = Validators.validateLoanNumber(context, loanNumber);
        if (validationResult.isValid())
            validationResult = Validators.validateAmount(context, amount);

        return validationResult;
    }

    /**
     * Uses validateCardNumber rather than the card check in validateCardFields. Only the validity
     * flag is kept; the message is dropped.
     */
    public static boolean isCardNumberValid(Context context, String cardNumber) {
        ValidationResult validationResult = Validators.validateCardNumber(context, cardNumber);
        return validationResult.isValid();
    }


}
