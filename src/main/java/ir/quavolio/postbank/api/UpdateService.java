/*
 * Retrofit interface that form-encodes device type, app key and version into a POST and parses the
 * reply as an UpdateResponse.
 */
package ir.quavolio.postbank.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateService {
    @POST("jet/post/update")
    @FormUrlEncoded
    Call<UpdateResponse> postUpdate(@Field("device_type") String deviceType, @Field("app_key") String appKey, @Field("version") String version);
}
