/*
 * Holds one bill payment: Gson maps it to and from JSON through the SerializedName keys, and
 * Parcel carries it between Android components. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. Presenters fill an instance in place through the setters.
 * getPayDate converts the stored date on every read.
 */
package ir.quavolio.postbank.modules.bill.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.helpers.DateUtils;

public class BillPayment implements Parcelable{

    @SerializedName(value = "bill_type")
    private int billType;

    @SerializedName(value = "bill_id")
    private String billId;

    @SerializedName(value = "pay_id")
    private String payId;

    /**
     * Has no SerializedName, so Gson uses the field name itself as the JSON key; memo below works
     * the same way.
     */
    private boolean selected;

    @SerializedName(value = "type")
    String type;

    @SerializedName(value = "amount")
    String amount;

    @SerializedName(value = "title")
    String title;

    @SerializedName(value = "pay_date")
    String payDate;

    @SerializedName(value = "reference_number")
    String referenceNumber;

    @SerializedName(value = "paid")
    boolean paid;

    String memo;

    public BillPayment(){
    }

    /**
     * Must read in the same order writeToParcel writes. If a field is added or moved on only one
     * side, every later value lands in the wrong field.
     */
    protected BillPayment(Parcel in) {
        billType = in.readInt();
        billId = in.readString();
        payId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
        type = in.readString();
        amount = in.readString();
        title = in.readString();
        payDate = in.readString();
        referenceNumber = in.readString();
        paid = in.readByte() != 0;
        memo = in.readString();
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<BillPayment> CREATOR = new Creator<BillPayment>() {
        @Override
        public BillPayment createFromParcel(Parcel in) {
            return new BillPayment(in);
        }

        @Override
        public BillPayment[] newArray(int size) {
            return new BillPayment[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the stored pay date passed through DateUtils.toPersianDateTime, so the value read
     * here need not match what setPayDate stored.
     */
    public String getPayDate() {
        return DateUtils.toPersianDateTime(payDate);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public boolean isPaid() {
        return paid;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public int getBillType() {
        return billType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the one the Parcel constructor relies on; change both places together.
        dest.writeInt(billType);
        dest.writeString(billId);
        dest.writeString(payId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(type);
        dest.writeString(amount);
        dest.writeString(title);
        // Writes the raw payDate, not the converted value from getPayDate, so a round trip keeps
        // exactly what setPayDate stored.
        dest.writeString(payDate);
        dest.writeString(referenceNumber);
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeString(memo);
    }
}
