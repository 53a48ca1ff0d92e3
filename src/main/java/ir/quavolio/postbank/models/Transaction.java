/*
 * Holds one transaction record that Gson parses from snake_case JSON keys, and implements
 * Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order: seven strings, from
 * transactionType to traceNumber, then the amount as a long. getTransactionDate formats the stored
 * raw date through DateUtils on every call and never stores a converted value.
 */
package ir.quavolio.postbank.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.helpers.DateUtils;

public class Transaction implements Parcelable {

    @SerializedName("transaction_type")
    String transactionType;
    @SerializedName("transaction_date")
    String transactionDate;
    @SerializedName("issuer")
    String issuer;
    @SerializedName("destination_pan")
    String destinationPan;
    @SerializedName("destination_deposit_number")
    String destinationDeposit;
    @SerializedName("reference_number")
    String referenceNumber;
    @SerializedName("trace_number")
    String traceNumber;
    @SerializedName("amount")
    long amount;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later value is read into the wrong field.
     */
    protected Transaction(Parcel in) {
        transactionType = in.readString();
        transactionDate = in.readString();
        issuer = in.readString();
        destinationPan = in.readString();
        destinationDeposit = in.readString();
        referenceNumber = in.readString();
        traceNumber = in.readString();
        amount = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * The primitive long is boxed into a Long, so the result is never null.
     */
    public Long getAmount() {
        return amount;
    }

    public String getDestinationDeposit() {
        return destinationDeposit;
    }

    public String getDestinationPan() {
        return destinationPan;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    /**
     * Returns DateUtils.toPersianDateTime applied to the raw date string; the unconverted string
     * is what goes into the parcel.
     */
    public String getTransactionDate() {
        return DateUtils.toPersianDateTime(transactionDate);
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionType);
        dest.writeString(transactionDate);
        dest.writeString(issuer);
        dest.writeString(destinationPan);
        dest.writeString(destinationDeposit);
        dest.writeString(referenceNumber);
        dest.writeString(traceNumber);
        dest.writeLong(amount);
    }
}
