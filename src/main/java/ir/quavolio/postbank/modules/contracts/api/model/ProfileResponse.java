package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Getters turn both a missing field and the literal text "null" into an empty string, so callers
 * never receive null for the text fields.
 */
public class ProfileResponse extends ApiResponse {

    @c_2(a = "first_name")
    String firstName;
    @c_2(a = "last_name")
    String lastName;
    @c_2(a = "national_code")
    String nationalCode;
    @c_2(a = "invitation_code")
    String invitationCode;
    @c_2(a = "parent")
    String parent;
    @c_2(a = "rate")
    TotalResponse rate;
    @c_2(a = "birthday")
    String birthday;

    public String getFirstName() {
        return firstName == null || firstName.equals("null") ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null || lastName.equals("null") ? "" : lastName;
    }

    public String getNationalCode() {
        return nationalCode == null || nationalCode.equals("null") ? "" : nationalCode;
    }

    public String getInvitationCode() {
        return invitationCode == null || invitationCode.equals("null") ? "" : invitationCode;
    }

    public String getParent() {
        return parent == null || parent.equals("null") ? "" : parent;
    }

    /**
     * Unlike the text getters, rate is returned as is and may be null.
     */
    public TotalResponse getRate() {
        return rate;
    }

    public String getBirthday() {
        return birthday == null || birthday.equals("null") ? "" : birthday;
    }
}
