package ir.quavolio.postbank.modules.bills.inject;

import d.w;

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

/**
 * Wires the bills graph: OkHttp, Gson converter and Retrofit all come from one NetworkModule, and
 * each provider is wrapped so it is built once per component.
 */
public final class BillsComponent implements BillsProvider {
  private c.a.a_2<w> okHttpProvider;
  private c.a.a_2<GsonConverterFactory> gsonFactoryProvider;
  private c.a.a_2<Retrofit> retrofitProvider;
  private c.a.a_2<BillsApi> billsApiProvider;
  private c.a.a_2<DatabaseHelper> repositoryProvider;

  private BillsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BillsApi billsApi() {
   return billsApiProvider.a();
  }

  @Override
  public DatabaseHelper billsRepository() {
    return repositoryProvider.a();
  }

  /**
   * Order matters: each provider must exist before the one that depends on it is created. OkHttp
   * and Gson come first, then Retrofit, then BillsApi.
   */
  private void initialize(final Builder builder) {
    this.okHttpProvider = a.a.a_2.a(OkHttpClientFactory.create(builder.networkModule));
    this.gsonFactoryProvider = a.a.a_2.a(GsonFactory.create(builder.networkModule));
    this.retrofitProvider = a.a.a_2.a(RetrofitFactory.create(builder.networkModule, okHttpProvider, gsonFactoryProvider));
    this.billsApiProvider = a.a.a_2.a(BillsApiFactory.create(builder.billsApiModule, retrofitProvider));
    this.repositoryProvider = a.a.a_2.a(AppModuleFactory.create(builder.appModule));
  }

  public static final class Builder {
    private NetworkModule networkModule;
    private BillsApiModule billsApiModule;
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Network and API modules get defaults; AppModule has none, so build() throws until it is set.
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
      // Rejects a null module at once rather than failing later in build().
      this.appModule = a.a.c_2.a(appModule);
      return this;
    }
  }
}
