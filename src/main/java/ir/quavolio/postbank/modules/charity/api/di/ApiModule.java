/*
 * Builds the CharityApi implementation from whichever Retrofit instance is supplied.
 */
package ir.quavolio.postbank.modules.charity.api.di;

import ir.quavolio.postbank.modules.charity.api.CharityApi;

import retrofit2.Retrofit;

public class ApiModule {

    public CharityApi provideCharityApi(Retrofit retrofit) {
        return retrofit.create(CharityApi.class);
    }
}
