/*
 * Builds the transactions endpoint as a Retrofit interface proxy from the Retrofit instance it is
 * given.
 */
package ir.quavolio.postbank.modules.cardtransactions.di;

import retrofit2.Retrofit;

import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;

public class CardTransactionsApiModule {
    TransactionsApi provideTransactionsApi(Retrofit retrofit) {
        return retrofit.create(TransactionsApi.class);
    }
}
