/*
 * Gson fills the fields named in @SerializedName from each entry of the card payment reply.
 * Parcelable lets a result be passed in Intents and Bundles. writeToParcel and the Parcel
 * constructor share one field order: amount, bill id, pay id, referral number, code, message,
 * title. CREATOR rebuilds an object by calling that constructor.
 */
package ir.quavolio.postbank.modules.bills.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * a response which is returned from /jet/post/bills/payments/card endpoints
 */
public class BillPaymentResult implements Parcelable {

    @SerializedName("pay_id")
    String payId;

    @SerializedName("amount")
    long amount;

    @SerializedName("bill_id")
    String billId;

    @SerializedName("referral_number")
    String referralNumber;

    @SerializedName("bill_title")
    String billTitle;

    /**
     * the result of a bill payment
     */
    @SerializedName("code")
    int code;

    @SerializedName("message")
    String message;

    /**
     * Reads must follow writeToParcel exactly. Swapping two string reads would silently swap their
     * values, and a type mismatch would misread the rest of the parcel.
     */
    protected BillPaymentResult(Parcel in) {
        amount = in.readLong();
        billId = in.readString();
        payId = in.readString();
        referralNumber = in.readString();
        code = in.readInt();
        message = in.readString();
        billTitle = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public long getAmount() {
        return amount;
    }

    public String getBillId() {
        return billId;
    }

    public String getPayId() {
        return payId;
    }

    @Override
    public int describeContents() {
        return 4;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the field declaration order; only this write order and the
        // constructor's read order have to agree.
        dest.writeLong(amount);
        dest.writeString(billId);
        dest.writeString(payId);
        dest.writeString(referralNumber);
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(billTitle);
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class, so it
     * must stay public, static and named exactly this.
     */
    public static final Creator<BillPaymentResult> CREATOR = new Creator<BillPaymentResult>() {
        @Override
        public BillPaymentResult createFromParcel(Parcel in) {
            return new BillPaymentResult(in);
        }

        @Override
        public BillPaymentResult[] newArray(int size) {
            // Only allocates the array; the elements are null until the platform fills them.
            return new BillPaymentResult[size];
        }
    };

    public String getReferralNumber() {
        return referralNumber;
    }

    public String getBillTitle() {
        return billTitle;
    }
}
