package ir.quavolio.postbank.modules.transactionresponse.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One title/value pair for the response screen, with the title given either as a resource id or as
 * a string.
 */
public class TransactionResponse implements Parcelable {

    int titleRes;
    String value;
    String title;
    boolean copyable;

    /**
     * Title given as a resource id; title stays null, so the adapter falls back to this id.
     */
    public TransactionResponse(int titleRes, String value) {
        this.titleRes = titleRes;
        this.value = value;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: titleRes, value, title,
     * copyable.
     */
    protected TransactionResponse(Parcel in) {
        titleRes = in.readInt();
        value = in.readString();
        title = in.readString();
        copyable = in.readInt() == 1;
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(in);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };

    public int getTitleRes() {
        return titleRes;
    }


    public void setCopyable(boolean copyable) {
        this.copyable = copyable;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Title given as literal text; titleRes keeps its default of 0.
     */
    public TransactionResponse(String title, String value) {
        this.value = value;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeInt(titleRes);
        dest.writeString(value);
        dest.writeString(title);
        dest.writeInt(copyable ? 1 : 0);
    }

    public boolean isCopyable() {
        return copyable;
    }
}
