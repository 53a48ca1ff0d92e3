package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Getters return the raw values, so any field the server leaves out comes back null, or false for
 * isInvited.
 */
public class AuthResponse extends ApiResponse {

    @c_2(a = "token")
    String token;
    @c_2(a = "create_account")
    String createAccount;
    @c_2(a = "invitation_code")
    String invitationCode;
    @c_2(a = "first_name")
    String firstName;
    @c_2(a = "last_name")
    String lastName;
    @c_2(a = "role")
    String role;
    @c_2(a = "parent")
    String parent;
    /**
     * A primitive boolean, so a missing is_invited reads as false.
     */
    @c_2(a = "is_invited")
    boolean isInvited;
    @c_2(a = "iv")
    String iv;
    @c_2(a = "vrl")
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
