/*
 * Supplies TransactionsApi objects to Dagger: each get pulls a Retrofit from the supplied
 * provider, passes it to the module's provide method and rejects a null result with an exception.
 */
package ir.quavolio.postbank.modules.cardtransactions.di;

import retrofit2.Retrofit;

import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;

public final class CardTransactionsApiFactory implements dagger.internal.Factory<TransactionsApi> {

    private final CardTransactionsApiModule module;
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public CardTransactionsApiFactory(CardTransactionsApiModule module,
                                      javax.inject.Provider<Retrofit> retrofitProvider) { assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TransactionsApi get() {
        return provide();
    }

    /**
     * Nothing is cached here, so every call asks the module again; any sharing has to come from
     * the caller wrapping this factory.
     */
    public TransactionsApi provide() {
        return dagger.internal.Preconditions.checkNotNull(
                module.provideTransactionsApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<TransactionsApi> create(CardTransactionsApiModule module,
                                                  javax.inject.Provider<Retrofit> retrofitProvider) {
        return new CardTransactionsApiFactory(module, retrofitProvider);
    }
}
