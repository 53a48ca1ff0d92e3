/*
 * Holds a payment reply. The tracking number is read from the tracking_number key, and setters let
 * callers attach the loan and card numbers for display.
 */
package ir.quavolio.postbank.modules.loan.response;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class TrackingResponse extends ApiResponse {

    @SerializedName("tracking_number")
    String trackingNumber;

    String loanNumber;

    public String getTrackingNumber() {
        return this.trackingNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    public String getLoanNumber() {
        return loanNumber;
    }

    /**
     * The card that paid; like loanNumber it is not in the reply and callers set it.
     */
    String cardNumber;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns the same value as getTrackingNumber.
     */
    public String getReferenceCode() {
        return trackingNumber;
    }


}
