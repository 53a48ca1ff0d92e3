package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Response of invite; holds the invitation code the server returns.
 */
public class InvitationResponse extends ApiResponse {

    @c_2(a = "invitation_code")
    String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }
}
