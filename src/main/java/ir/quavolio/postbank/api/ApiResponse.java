/*
 * Holds the code and message of a server reply, filled by Gson through the serialized names, and
 * lets it pass between Android components as a Parcelable, written by writeToParcel and read back
 * by the parcel constructor.
 */
package ir.quavolio.postbank.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApiResponse implements Parcelable{

    @SerializedName(value="code")
    int code;

    @SerializedName(value="message")
    String message;

    public ApiResponse(){}

    /**
     * Reads code then message, the same order writeToParcel writes them; changing the order on one
     * side only would mix up the values.
     */
    protected ApiResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<ApiResponse> CREATOR = new Creator<ApiResponse>() {
        @Override
        public ApiResponse createFromParcel(Parcel in) {
            return new ApiResponse(in);
        }

        @Override
        public ApiResponse[] newArray(int size) {
            return new ApiResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }
}
