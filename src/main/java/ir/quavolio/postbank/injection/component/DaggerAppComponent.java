/*
 * Builds the object graph behind AppComponent. The builder collects the network, API and
 * repository modules, initialize wires factory providers in dependency order, and getApi and
 * getRepository read from those providers. The client, converter, Retrofit and repository
 * providers are wrapped in DoubleCheck, so each object is made once per component. The API
 * provider is not wrapped, so each getApi call has Retrofit create a new UpdateService.
 */
package ir.quavolio.postbank.injection.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.injection.module.ApiModule;
import ir.quavolio.postbank.injection.module.ApiServiceFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RepositoryModule;
import ir.quavolio.postbank.injection.module.RepositoryModuleFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.api.UpdateService;
import ir.quavolio.postbank.modules.message.data.MessageDatabase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<UpdateService> apiProvider;

  private Provider<MessageDatabase> repositoryProvider;

  private DaggerAppComponent(DaggerAppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerAppComponentBuilder builder() {
    return new DaggerAppComponentBuilder();
  }

  /**
   * Order matters here: the Retrofit factory receives the client and converter providers, so both
   * must be assigned first or it would be handed null fields.
   */
  private void initialize(final DaggerAppComponentBuilder builder) {

    this.okHttpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));

    this.apiProvider = ApiServiceFactory.create(builder.apiModule, retrofitProvider);

    this.repositoryProvider =
        DoubleCheck.provider(RepositoryModuleFactory.create(builder.repositoryModule));
  }

  @Override
  public UpdateService getApi() {
    return apiProvider.get();
  }

  @Override
  public MessageDatabase getRepository() {
    return repositoryProvider.get();
  }

  public static final class DaggerAppComponentBuilder {
    private NetworkModule networkModule;

    private ApiModule apiModule;

    private RepositoryModule repositoryModule;

    private DaggerAppComponentBuilder() {}

    /**
     * Null is rejected at once with a NullPointerException instead of surfacing later at build.
     */
    public DaggerAppComponentBuilder setRepositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * The network and API modules default to new instances. The repository module needs the
     * application, so it has no default, and build throws IllegalStateException if it was never
     * set.
     */
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (repositoryModule == null) {
        throw new IllegalStateException(
            RepositoryModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
