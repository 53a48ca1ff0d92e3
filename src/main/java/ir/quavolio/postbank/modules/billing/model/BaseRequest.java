/*
 * Holds the JSON fields common to every billing record. Gson fills them through the
 * @SerializedName keys, the getters only read them, and any key that is absent leaves its field
 * null.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("pan")
    String pan;
    @SerializedName("date")
    String date;
    @SerializedName("reference_code")
    String referenceCode;

    public String getDate() {
        return date;
    }

    public String getPan() {
        return pan;
    }

    public String getReferenceCode() {
        return referenceCode;
    }
}
