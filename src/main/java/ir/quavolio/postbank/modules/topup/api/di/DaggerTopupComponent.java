/*
 * Builds the top-up dependency graph. The builder collects three modules, and initialize chains
 * providers from the OkHttpClient and Gson converter through Retrofit to TopupApi. The two
 * accessors hand out the API and the card DatabaseHelper. DoubleCheck wraps every provider, so
 * each object is created on first request and the same instance is returned for the life of the
 * component. The card repository comes from AppModule alone and does not touch the network chain.
 */
package ir.quavolio.postbank.modules.topup.api.di;

import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.topup.api.TopupApi;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerTopupComponent implements TopupComponent {
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<TopupApi> topupApiProvider;
  private Provider<DatabaseHelper> cardRepositoryProvider;

  private DaggerTopupComponent(Builder builder) {  
    // The constructor is private, so build() is its only caller; the assert runs only when
    // assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each provider is built from the ones set above it, and each is wrapped by
   * DoubleCheck.provider before use.
   */
  private void initialize(final Builder builder) {  
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    this.gsonConverterFactoryProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));
    this.topupApiProvider = dagger.internal.DoubleCheck.provider(TopupApiFactory.create(builder.topupApiModule, retrofitProvider));
    this.cardRepositoryProvider = dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
  }

  @Override
  public TopupApi topupApi() {  
    // The first call creates the OkHttpClient, converter and Retrofit through the chained
    // providers; later calls reuse them.
    return topupApiProvider.get();
  }

  @Override
  public DatabaseHelper cardRepository() {  
    return cardRepositoryProvider.get();
  }

  public static final class Builder {
    /**
     * Only appModule has a setter, so networkModule and topupApiModule are always the defaults
     * made in build().
     */
    private NetworkModule networkModule;
    private TopupApiModule topupApiModule;
    private AppModule appModule;
  
    private Builder() {  
    }
  
    public TopupComponent build() {  
      // The network and API modules get defaults, but AppModule must be supplied through
      // appModule.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (topupApiModule == null) {
        this.topupApiModule = new TopupApiModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTopupComponent(this);
    }
  
    public Builder appModule(AppModule appModule) {
      // Rejects null here, so the failure points at the caller and not at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
