package ir.quavolio.postbank.modules.cardtransactions.di;

import retrofit2.Retrofit;

import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;

/**
 * Supplies TransactionsApi from the module, fetching Retrofit from its provider on every call.
 */
public final class CardTransactionsApiFactory implements a.a.b_2<TransactionsApi> {

    private final CardTransactionsApiModule module;
    private final c.a.a_2<Retrofit> retrofitProvider;

    public CardTransactionsApiFactory(CardTransactionsApiModule module,
                                      c.a.a_2<Retrofit> retrofitProvider) { assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TransactionsApi a() {
        return provide();
    }

    /**
     * Rejects a null result from the module, throwing with the given message.
     */
    public TransactionsApi provide() {
        return a.a.c_2.a(
                module.provideTransactionsApi(retrofitProvider.a()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<TransactionsApi> create(CardTransactionsApiModule module,
                                                  c.a.a_2<Retrofit> retrofitProvider) {
        return new CardTransactionsApiFactory(module, retrofitProvider);
    }
}
