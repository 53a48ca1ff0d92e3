/*
 * Holds one point entry's title and value, which Gson fills from the matching JSON keys; either
 * stays null when its key is absent.
 */
package ir.quavolio.postbank.modules.points.data;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class PointItem extends ApiResponse {
    @SerializedName("title")
    String title;

    @SerializedName("value")
    String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
