/*
 * Turns a given Retrofit instance into a ProfileApi implementation; it holds no state of its own.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

import retrofit2.Retrofit;

public class ProfileApiModule {

    public ProfileApiModule() {

    }

    public ProfileApi createProfileApi(Retrofit retrofit) {
        return retrofit.create(ProfileApi.class);
    }
}
