/*
 * Adds update-check fields to the base reply, all filled by Gson: whether an update is required, a
 * download link, an advertise message, and the iv and vrl strings.
 */
package ir.quavolio.postbank.api;

import ir.quavolio.postbank.models.Message;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse extends ApiResponse {

    @SerializedName(value = "update")
    boolean update;

    @SerializedName(value = "link")
    String link;

    @SerializedName(value = "advertise")
    Message advertise;

    @SerializedName(value = "iv")
    String iv;

    @SerializedName(value = "vrl")
    String vrl;

    /**
     * @return TRUE if download link is available but update is not mandatory
     */
    public boolean shouldShowLink(){
        // Example: update false with link "abc" gives true, while update true, a null link or an
        // empty link gives false.
        return !update && getLink() != null && getLink().length() >0;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getLink(){
        return link;
    }

    public Message getAdvertise() {
        return advertise;
    }

    public String getIv() {
        return iv;
    }

    public String getVrl() {
        return vrl;
    }
}
