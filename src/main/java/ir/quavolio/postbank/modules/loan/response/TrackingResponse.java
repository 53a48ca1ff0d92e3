package ir.quavolio.postbank.modules.loan.response;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Server reply to a loan payment.
 */
public class TrackingResponse extends ApiResponse {

    @c_2(a = "tracking_number")
    String trackingNumber;

    /**
     * Has no JSON name and is not filled from the reply; callers set it.
     */
    String loanNumber;

    public String getTrackingNumber() {
        return this.trackingNumber;
    }

    public void setLoanNumber(String val) {
        this.loanNumber = val;
    }

    public String getLoanNumber() {
        return loanNumber;
    }


}
