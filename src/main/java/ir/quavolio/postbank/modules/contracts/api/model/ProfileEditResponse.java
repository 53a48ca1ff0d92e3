/*
 * Gson model of the profile edit reply; profile_edited is kept as the raw string the server sends,
 * without parsing.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class ProfileEditResponse extends ApiResponse {

    @SerializedName("profile_edited")
    String profileEdited;

    public String getProfileEdited() {
        return profileEdited;
    }
}
