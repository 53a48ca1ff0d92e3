/*
 * Turns the shared Retrofit instance into an UpdateService implementation through Retrofit.create.
 */
package ir.quavolio.postbank.injection.module;

import retrofit2.Retrofit;

import ir.quavolio.postbank.api.UpdateService;

public class ApiModule {

    public UpdateService provideApi(Retrofit retrofit) {
        return retrofit.create(UpdateService.class);
    }

}
