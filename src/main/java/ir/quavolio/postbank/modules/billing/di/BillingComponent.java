/*
 * Builds the billing dependency graph by hand. An OkHttp client and a Gson converter feed one
 * Retrofit instance, and the billing module turns that Retrofit into the ReportsService that
 * getBillingService returns. The Builder supplies a NetworkModule and a BillingModule, and the
 * constructor wires every provider once through initialize, after which the component only reads
 * them. Because the three network providers are memoized, each service this component creates is
 * built on the same Retrofit instance.
 */
package ir.quavolio.postbank.modules.billing.di;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.database.DataSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The constructor is private, so instances come only from builder().build().
 */
public final class BillingComponent implements BillingComponentApi {

    private BillingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private Provider<OkHttpClient> okHttpClient;
    private Provider<GsonConverterFactory> gsonConverterFactory;
    private Provider<Retrofit> retrofit;
    /**
     * Not memoized: each get() runs BillingModule.provideBillingService again on the one shared
     * Retrofit.
     */
    private Provider<ReportsService> billingService;
    /**
     * Each get() asks BillingModule for a newly constructed DatabaseHelper, checked for null by
     * BillingDepsFactory.
     */
    private Provider<DataSource.DataService> billingDeps;

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The HTTP client, Gson converter and Retrofit are wrapped by DoubleCheck.provider, while the
        // service and deps providers are not.
        this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
        this.gsonConverterFactory = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
        // The client and converter providers must be assigned before this line, or RetrofitFactory
        // would receive null fields instead of providers.
        this.retrofit =
                DoubleCheck.provider(
                        RetrofitFactory.create(
                                builder.networkModule, okHttpClient, gsonConverterFactory));
        this.billingService = BillingServiceFactory.create(builder.billingModule, retrofit);
        this.billingDeps = BillingDepsFactory.create(builder.billingModule);
    }

    @Override
    public ReportsService getBillingService() {
        return billingService.get();
    }

    public static final class Builder {
        private NetworkModule networkModule;
        private BillingModule billingModule;

        private Builder() {}

        /**
         * Fills any module still null with a default one. Calling build twice on the same Builder
         * gives two components that share the same module objects but have their own memoized
         * providers, and so separate clients and Retrofit instances.
         */
        public BillingComponentApi build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (billingModule == null) {
                this.billingModule = new BillingModule();
            }
            return new BillingComponent(this);
        }
    }
}
