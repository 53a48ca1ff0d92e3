package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Response of the profile edit call; the result is kept as the raw string value of profile_edited.
 */
public class ProfileEditResponse extends ApiResponse {

    @c_2(a = "profile_edited")
    String profileEdited;

    public String getProfileEdited() {
        return profileEdited;
    }
}
