/*
 * Gson model of the invite reply, adding invitation_code to whatever ApiResponse maps; it stays
 * null when absent.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class InvitationResponse extends ApiResponse {

    @SerializedName("invitation_code")
    String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }
}
