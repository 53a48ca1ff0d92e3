/*
 * Builds the TopupApi implementation from a Retrofit instance, which makes it from the interface's
 * annotations.
 */
package ir.quavolio.postbank.modules.topup.api.di;

import ir.quavolio.postbank.modules.topup.api.TopupApi;

import retrofit2.Retrofit;

public class TopupApiModule {
    TopupApi provideTopupApi(Retrofit retrofit) {
        return retrofit.create(TopupApi.class);
    }
}
