/*
 * Turns a Retrofit instance into a PointsService implementation through Retrofit.create.
 */
package ir.quavolio.postbank.modules.points.data.injection.component;

import ir.quavolio.postbank.modules.points.data.PointsService;

import retrofit2.Retrofit;

public class PointsModule {
    PointsService providePointsService(Retrofit retrofit) {
        return retrofit.create(PointsService.class);
    }
}
