package ir.quavolio.postbank.modules.cards.network.di;

import ir.quavolio.postbank.modules.cards.network.CardApi;

import retrofit2.Retrofit;

public class ServiceModule {
    /**
     * Turns the CardApi interface into a working client through Retrofit.create, using the base
     * URL and converter that this Retrofit instance holds.
     */
    public CardApi provideCardApi(Retrofit retrofit) {
        return retrofit.create(CardApi.class);
    }
}
