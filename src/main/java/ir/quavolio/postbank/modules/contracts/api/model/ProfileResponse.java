/*
 * Gson model of the profile read reply. Each string getter turns both a missing value and the
 * literal text "null" into an empty string, so callers can show the result without null checks.
 * rate is a nested object that holds the total.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class ProfileResponse extends ApiResponse {

    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("national_code")
    String nationalCode;
    @SerializedName("invitation_code")
    String invitationCode;
    @SerializedName("parent")
    String parent;
    @SerializedName("rate")
    TotalResponse rate;
    @SerializedName("birthday")
    String birthday;

    /**
     * A missing key and a value of "null" both return "", while any other text, for example "A",
     * is returned unchanged; the same pattern applies to the other string getters.
     */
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
     * Unlike the string getters, this returns null when the rate key is absent.
     */
    public TotalResponse getRate() {
        return rate;
    }

    public String getBirthday() {
        return birthday == null || birthday.equals("null") ? "" : birthday;
    }
}
