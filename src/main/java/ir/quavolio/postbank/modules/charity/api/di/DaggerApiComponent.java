/*
 * Builds the dependency graph by hand: network, Gson and Retrofit providers feed the charity API,
 * and an AppModule supplies the card store. DoubleCheck wrapping gives one shared instance per
 * component for OkHttp, Gson, Retrofit and the card store. charityApiProvider is not wrapped, so
 * each getCharityApi() call makes a new CharityApi from the shared Retrofit.
 */
package ir.quavolio.postbank.modules.charity.api.di;

import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.charity.api.CharityApi;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wires OkHttp, Gson and Retrofit into the charity API and also exposes the card store.
 */
public final class DaggerApiComponent implements ApiComponent {
  private Provider<DatabaseHelper> cardStoreProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<CharityApi> charityApiProvider;

  private DaggerApiComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // OkHttp and Gson providers must exist before RetrofitFactory.create, which receives them.
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

    this.gsonConverterFactoryProvider =
        dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(RetrofitFactory.create(
            builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));

    // Left unwrapped, so a new proxy is created per request.
    this.charityApiProvider =
        CharityApiFactory.create(builder.apiModule, retrofitProvider);

    this.cardStoreProvider =
        dagger.internal.DoubleCheck.provider(
            AppModuleFactory.create(builder.appModule));
  }

  @Override
  public CharityApi getCharityApi() {
    // Each call creates a new CharityApi instance.
    return charityApiProvider.get();
  }

  @Override
  public DatabaseHelper getCardStore() {
    // The same DatabaseHelper comes back on every call for this component.
    return cardStoreProvider.get();
  }

  /**
   * Only appModule has a setter, so network and API modules are always the defaults created in
   * build().
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private ApiModule apiModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * Missing network and API modules fall back to defaults. The AppModule has no default, so it
     * must be set through appModule() or build() throws.
     */
    public ApiComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws here rather than at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
