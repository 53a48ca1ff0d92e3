/*
 * Builds the object graph behind IbanComponent. initialize wires providers from the network module
 * up to a Retrofit-backed IbanService, plus a DatabaseHelper from the app module, and the two
 * accessors just read those providers. Builder fills in default network and service modules and
 * requires only that an AppModule be supplied.
 */
package ir.quavolio.postbank.modules.iban.di;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.iban.IbanService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerIbanComponent implements IbanComponent {
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<IbanService> provideIbanServiceProvider;

  private Provider<DatabaseHelper> ibanRepositoryProvider;

  /**
   * The constructor is private, so instances come only from Builder.build; the assert is checked
   * only when assertions are enabled.
   */
  private DaggerIbanComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Each DoubleCheck provider keeps a single instance for the life of this component, so all IBAN
    // calls share one client.
    this.okHttpClientProvider = DoubleCheck.provider(
        OkHttpClientFactory.create(builder.networkModule));

    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    // Each provider is created after the providers it receives, because the field values are
    // passed at creation; moving this above the client or Gson lines would pass null.
    this.retrofitProvider = DoubleCheck.provider(
        RetrofitFactory.create(
            builder.networkModule, this.okHttpClientProvider, this.gsonProvider));

    this.provideIbanServiceProvider =
        DoubleCheck.provider(
            IbanServiceModule_ProvideIbanServiceFactory.create(
                builder.ibanServiceModule, this.retrofitProvider));

    // The database helper comes from the AppModule passed in through appModule.
    this.ibanRepositoryProvider = DoubleCheck.provider(
        AppModuleFactory.create(builder.appModule));

  }

  @Override
  public IbanService ibanService() {  
    return provideIbanServiceProvider.get();
  }

  @Override
  public DatabaseHelper ibanRepository() {  
    return ibanRepositoryProvider.get();
  }


  public static final class Builder {
    private NetworkModule networkModule;

    private IbanServiceModule ibanServiceModule;

    private AppModule appModule;
    
    private Builder() {  }
    
    /**
     * The only module a caller can set; a null argument fails here in checkNotNull rather than
     * later at build.
     */
    public Builder appModule(AppModule appModule) {  
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

  
    public IbanComponent build() {  
      // Network and service modules have no setters, so build always uses fresh default instances
      // of them.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (ibanServiceModule == null) {
        this.ibanServiceModule = new IbanServiceModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerIbanComponent(this);
    }
  }
}
