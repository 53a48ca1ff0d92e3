/*
 * Declares the form-encoded POST endpoints for invitation, code verification, activation, and
 * reading or editing the profile, which ProfileApiModule turns into an implementation through
 * retrofit.create. Each @Field name is the parameter name the server receives. Each method returns
 * a Call that does nothing until the caller executes or enqueues it. Paths are relative and
 * resolve against the base URL of the Retrofit instance built by the dependency graph. All methods
 * send username and device, and invite, getProfile and editProfile also send token.
 */
package ir.quavolio.postbank.modules.contracts.api;

import ir.quavolio.postbank.modules.contracts.api.model.ActivationResponse;
import ir.quavolio.postbank.modules.contracts.api.model.AuthResponse;
import ir.quavolio.postbank.modules.contracts.api.model.InvitationResponse;
import ir.quavolio.postbank.modules.contracts.api.model.ProfileEditResponse;
import ir.quavolio.postbank.modules.contracts.api.model.ProfileResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileApi {

    @FormUrlEncoded
    @POST("jet/post/invitation")
    Call<InvitationResponse> invite(@Field(value = "username") String username,
                                    @Field(value = "token") String token,
                                    @Field(value = "device") String device,
                                    @Field(value = "app_key") String appKey,
                                    @Field(value = "invitation_code") String invitationCode);

    /**
     * authenticate is the only method here without app_key, and it sends the activation_code
     * together with the invitation_code.
     */
    @FormUrlEncoded
    @POST("jet/post/auth")
    Call<AuthResponse> authenticate(@Field(value = "username") String username,
                                    @Field(value = "device") String device,
                                    @Field(value = "activation_code") String activationCode,
                                    @Field(value = "invitation_code") String invitationCode);

    @FormUrlEncoded
    @POST("jet/post/activate")
    Call<ActivationResponse> activate(
            @Field(value = "username") String username,
            @Field(value = "device") String device,
            @Field(value = "app_key") String appKey);

    @FormUrlEncoded
    @POST("jet/post/profile/get")
    Call<ProfileResponse> getProfile(
            @Field(value = "username") String username,
            @Field(value = "token") String token,
            @Field(value = "device") String device,
            @Field(value = "app_key") String appKey);

    /**
     * All values are sent as given, so the birthday and national code must already be in the
     * format the server accepts.
     */
    @FormUrlEncoded
    @POST("jet/post/profile/edit")
    Call<ProfileEditResponse> editProfile(
            @Field(value = "username") String username,
            @Field(value = "token") String token,
            @Field(value = "device") String device,
            @Field(value = "app_key") String appKey,
            @Field(value = "first_name") String firstName,
            @Field(value = "last_name") String lastName,
            @Field(value = "national_code") String nationalCode,
            @Field(value = "parent") String parent,
            @Field(value = "birthday") String birthday
    );


}
