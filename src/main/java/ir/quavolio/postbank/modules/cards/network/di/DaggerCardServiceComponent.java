/*
 * Builds the cards module's object graph. The OkHttp client and Gson converter feed Retrofit,
 * Retrofit feeds CardApi through ServiceFactory, and AppModule supplies DatabaseHelper. Callers
 * must call builder(), set a context module and then call build(); after that, getCardApi and
 * getCardRepository return the memoized instances.
 */
package ir.quavolio.postbank.modules.cards.network.di;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.cards.network.CardApi;
import ir.quavolio.postbank.database.DatabaseHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wires network and storage providers for the cards module; each provider is wrapped by dagger.internal.DoubleCheck so
 * one instance is shared per component.
 */
public final class DaggerCardServiceComponent implements CardServiceComponent {
  private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private javax.inject.Provider<GsonConverterFactory> gsonFactoryProvider;

  private javax.inject.Provider<Retrofit> retrofitProvider;

  private javax.inject.Provider<CardApi> cardApiProvider;

  private javax.inject.Provider<DatabaseHelper> cardRepositoryProvider;

  /**
   * Private, so instances only come from Builder.build(), which makes sure the modules are filled
   * in.
   */
  private DaggerCardServiceComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here. The Retrofit provider takes the OkHttp and Gson providers as arguments,
   * and the CardApi provider takes the Retrofit provider, so each must be assigned before the line
   * that uses it.
   */
  private void initialize(final Builder builder) {  
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

    this.gsonFactoryProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, gsonFactoryProvider));

    this.cardApiProvider =
        dagger.internal.DoubleCheck.provider(ServiceFactory.create(builder.serviceModule, retrofitProvider));

    this.cardRepositoryProvider =
        dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.contextModule));
  }

  /**
   * The first call creates the OkHttp client, the Gson converter, Retrofit and the CardApi in
   * turn; later calls return that same CardApi.
   */
  @Override
  public CardApi getCardApi() {
    return cardApiProvider.get();
  }

  @Override
  public DatabaseHelper getCardRepository() {
    return cardRepositoryProvider.get();
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private ServiceModule serviceModule;

    private AppModule contextModule;

    private Builder() {}

    /**
     * networkModule and serviceModule have no setters, so they are always created here. The
     * context module has no default, and leaving it unset throws IllegalStateException.
     */
    public CardServiceComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCardServiceComponent(this);
    }


    public Builder setContextModule(AppModule contextModule) {
      // Rejects null at once through checkNotNull, so build() only finds a missing module when
      // this setter was never called.
      this.contextModule = dagger.internal.Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
