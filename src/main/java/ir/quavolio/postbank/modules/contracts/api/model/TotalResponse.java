/*
 * Gson model of the nested rate object, holding total as an unparsed string that stays null when
 * absent.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

public class TotalResponse {

    @SerializedName("total")
    String total;

    public String getTotal() {
        return total;
    }
}
