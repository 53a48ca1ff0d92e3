package ir.quavolio.postbank.modules.cards.network.di;

import d.w;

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
 * Wires network and storage providers for the cards module; each provider is wrapped by a.a.a_2 so
 * one instance is shared per component.
 */
public final class DaggerCardServiceComponent implements CardServiceComponent {
  private c.a.a_2<w> okHttpClientProvider;

  private c.a.a_2<GsonConverterFactory> gsonFactoryProvider;

  private c.a.a_2<Retrofit> retrofitProvider;

  private c.a.a_2<CardApi> cardApiProvider;

  private c.a.a_2<DatabaseHelper> cardRepositoryProvider;

  private DaggerCardServiceComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: Retrofit needs the client and Gson providers assigned first, and the CardApi
   * needs Retrofit.
   */
  private void initialize(final Builder builder) {  
    this.okHttpClientProvider =
        a.a.a_2.a(OkHttpClientFactory.create(builder.networkModule));

    this.gsonFactoryProvider = a.a.a_2.a(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        a.a.a_2.a(
            RetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, gsonFactoryProvider));

    this.cardApiProvider =
        a.a.a_2.a(ServiceFactory.create(builder.serviceModule, retrofitProvider));

    this.cardRepositoryProvider =
        a.a.a_2.a(AppModuleFactory.create(builder.contextModule));
  }

  @Override
  public CardApi getCardApi() {
    return cardApiProvider.a();
  }

  @Override
  public DatabaseHelper getCardRepository() {
    return cardRepositoryProvider.a();
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private ServiceModule serviceModule;

    private AppModule contextModule;

    private Builder() {}

    /**
     * Network and service modules get defaults, but the context module has no default because it
     * needs an app context.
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
      this.contextModule = a.a.c_2.a(contextModule);
      return this;
    }
  }
}
