/*
 * Wires the balance feature's object graph. A builder collects the modules, and initialize chains
 * providers from the HTTP client and Gson converter to Retrofit and then to the balance service,
 * with a separate provider that yields the database helper from the app module. Each provider is
 * wrapped in DoubleCheck, so within one component each object is created once, on first request,
 * and then reused. Two calls to balanceService on the same component therefore return the same
 * instance.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.api.BalanceService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerBalanceComponent implements BalanceComponent {
    private javax.inject.Provider<OkHttpClient> okHttpClientProvider;
    private javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private javax.inject.Provider<Retrofit> retrofitProvider;
    private javax.inject.Provider<BalanceService> balanceServiceProvider;
    private javax.inject.Provider<DatabaseHelper> databaseHelperProvider;

    private DaggerBalanceComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the OkHttp and Gson providers must exist before the Retrofit provider that
     * takes them, and the Retrofit provider before the balance service provider. A field read
     * before it is assigned would be null.
     */
    private void initialize(final Builder builder) {
        this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
        this.gsonConverterFactoryProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
        this.retrofitProvider =
                dagger.internal.DoubleCheck.provider(
                        RetrofitFactory.create(
                                builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));
        // Sharing the DoubleCheck-wrapped retrofitProvider means every service built here uses the
        // one Retrofit instance.
        this.balanceServiceProvider =
                dagger.internal.DoubleCheck.provider(BalanceModuleFactory.create(builder.balanceModule, retrofitProvider));
        this.databaseHelperProvider =
                dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
    }

    @Override
    public BalanceService balanceService() {
        return balanceServiceProvider.get();
    }

    @Override
    public DatabaseHelper databaseHelper() {
        return databaseHelperProvider.get();
    }

    /**
     * Only appModule can be set. The network and balance modules have no setters, so build always
     * creates default instances of them.
     */
    public static final class Builder {
        private NetworkModule networkModule;
        private BalanceModule balanceModule;
        private AppModule appModule;

        private Builder() {}

        public BalanceComponent build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (balanceModule == null) {
                this.balanceModule = new BalanceModule();
            }
            // Without an app module the database helper cannot be made, so build fails with
            // IllegalStateException rather than return a partly usable component.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBalanceComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Rejects null at once with NullPointerException, so build's null check only catches a
            // module that was never set.
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
