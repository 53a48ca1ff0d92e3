/*
 * Wires the card transaction dependencies. The builder collects modules, and initialize then
 * chains providers so that an OkHttp client and a Gson converter feed one Retrofit, which in turn
 * feeds the TransactionsApi factory. The client, converter, Retrofit and database helper are
 * wrapped in DoubleCheck, so each is created once per component and then shared. TransactionsApi
 * is not wrapped, so every transactionsApi call builds it again from the shared Retrofit. The
 * providers must be built in this order because each one takes the earlier ones as arguments.
 */
package ir.quavolio.postbank.modules.cardtransactions.di;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerCardTransactionsComponent implements CardTransactionsComponent {
    private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    private javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    private javax.inject.Provider<Retrofit> retrofitProvider;

    private javax.inject.Provider<TransactionsApi> transactionsApiProvider;

    private javax.inject.Provider<DatabaseHelper> repositoryProvider;

    /**
     * Only build calls this constructor, and only after it has filled in every module, so
     * initialize never sees a null module.
     */
    private DaggerCardTransactionsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.okHttpClientProvider =
                dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

        this.gsonConverterFactoryProvider =
                dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));

        this.retrofitProvider =
                dagger.internal.DoubleCheck.provider(
                        RetrofitFactory.create(
                                builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));

        // The API provider is left unwrapped, unlike its neighbours, so it does not hold a single
        // instance.
        this.transactionsApiProvider =
                CardTransactionsApiFactory.create(builder.apiModule, retrofitProvider);

        this.repositoryProvider = dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
    }

    @Override
    public TransactionsApi transactionsApi() {
        return transactionsApiProvider.get();
    }

    @Override
    public DatabaseHelper repository() {
        return repositoryProvider.get();
    }

    public static final class Builder {
        private NetworkModule networkModule;

        private CardTransactionsApiModule apiModule;

        private AppModule appModule;

        private Builder() {
        }
        public Builder appModule(AppModule appModule) {
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * This builder has no setters for networkModule or apiModule, so both always get fresh
         * defaults here. Only appModule must come from the caller: for example, builder().build()
         * without an appModule throws IllegalStateException.
         */
        public CardTransactionsComponent build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (apiModule == null) {
                this.apiModule = new CardTransactionsApiModule();
            }
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerCardTransactionsComponent(this);
        }
    }
}
