/*
 * Groups the input checks for the cards screens on top of Validators. Each returns a
 * ValidationResult, and the presenters show its message when it fails.
 */
package ir.quavolio.postbank.modules.cards.network.lookup;

import android.content.Context;

import ir.quavolio.postbank.session.Validators;

public class CardLookup {

    /**
     * Used by the holder lookup for a single card number; it delegates directly to Validators.
     */
    public static Validators.ValidationResult validateDestinationCard(Context context, String destinationNumber) {
            return Validators.validateDestinationCard(context, destinationNumber);
    }
    /**
     * Runs the checks in a fixed order: source card, PIN, CVV2, expiry, destination, amount. It
     * stops at the first failure, so the user sees one message at a time; for example, a bad PIN
     * together with a bad amount reports only the PIN. When all checks pass, the amount's valid
     * result is returned.
     */
    public static Validators.ValidationResult validateTransfer(Context context,String originalCardNumber, String originalPin, String originalCvv2, String originalExpireDate, String destinationNumber, String amount) {
        Validators.ValidationResult validationResult = Validators.validateOriginalCard(context, originalCardNumber);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        validationResult = Validators.validatePin(context, originalPin);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        validationResult = Validators.validateCvv2(context, originalCvv2);
        if (!validationResult.isValid()) {
            return validationResult;
        }


        validationResult = Validators.validateExpiryDate(context, originalExpireDate);
        if (!validationResult.isValid()) {
            return validationResult;
        }

       validationResult = Validators.validateDestinationCard(context, destinationNumber);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        validationResult = Validators.validateAmount(context, amount);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        return validationResult; //valid
    }
}
