/*
 * Gson model of the authenticate reply, in which each field is filled from the JSON key named in
 * its @SerializedName and read through a plain getter. String fields stay null when their key is
 * absent.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class AuthResponse extends ApiResponse {

    @SerializedName("token")
    String token;
    /**
     * Kept as the raw string the server sends; nothing here converts it to a flag.
     */
    @SerializedName("create_account")
    String createAccount;
    @SerializedName("invitation_code")
    String invitationCode;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("role")
    String role;
    @SerializedName("parent")
    String parent;
    /**
     * A primitive boolean, so when is_invited is absent or null Gson leaves it at false, never
     * null.
     */
    @SerializedName("is_invited")
    boolean isInvited;
    @SerializedName("iv")
    String iv;
    @SerializedName("vrl")
    String vrl;

    public String getToken() {
        return token;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRole() {
        return role;
    }

    public String getParent() {
        return parent;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public String getIv() {
        return iv;
    }

    public String getVrl() {
        return vrl;
    }
}
