/*
 * Hand-written Dagger-style component that builds the bills dependency graph. initialize chains an
 * OkHttp client and a Gson converter into Retrofit, Retrofit into BillsApi, and AppModule into
 * DatabaseHelper. Every provider is wrapped in DoubleCheck, so each object is created on first
 * request and the same instance is returned after that. Builder always uses a default
 * NetworkModule and BillsApiModule, because it has no setters for them, and it refuses to build
 * without an AppModule.
 */
package ir.quavolio.postbank.modules.bills.inject;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.bills.api.BillsApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class BillsComponent implements BillsProvider {
  private javax.inject.Provider<OkHttpClient> okHttpProvider;
  private javax.inject.Provider<GsonConverterFactory> gsonFactoryProvider;
  private javax.inject.Provider<Retrofit> retrofitProvider;
  private javax.inject.Provider<BillsApi> billsApiProvider;
  private javax.inject.Provider<DatabaseHelper> repositoryProvider;

  private BillsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BillsApi billsApi() {
   // The first call triggers the whole OkHttp, Gson and Retrofit chain.
   return billsApiProvider.get();
  }

  @Override
  public DatabaseHelper billsRepository() {
    return repositoryProvider.get();
  }

  private void initialize(final Builder builder) {
    // Fields are assigned in dependency order. If the Retrofit line ran before the OkHttp or Gson
    // lines, it would capture null providers, and that would only fail on first use.
    this.okHttpProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    this.gsonFactoryProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpProvider, gsonFactoryProvider));
    this.billsApiProvider = dagger.internal.DoubleCheck.provider(BillsApiFactory.create(builder.billsApiModule, retrofitProvider));
    this.repositoryProvider = dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
  }

  public static final class Builder {
    private NetworkModule networkModule;
    private BillsApiModule billsApiModule;
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Only appModule can be supplied from outside, so build throws IllegalStateException unless
     * appModule(...) was called first.
     */
    public BillsProvider build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (billsApiModule == null) {
        this.billsApiModule = new BillsApiModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new BillsComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here, at the call, rather than later in build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
