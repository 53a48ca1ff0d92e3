/*
 * Retrofit interface that posts the user's credentials and app key as a form and maps the reply to
 * a list of PointItem.
 */
package ir.quavolio.postbank.modules.points.data;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PointsService {

    @FormUrlEncoded
    @POST("jet/post/points/2")
    Call<List<PointItem>> fetchPoints(@Field("username") String username, @Field("token") String token,
                                      @Field("device") String deviceId, @Field("app_key") String appKey);
}
