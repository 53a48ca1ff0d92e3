/*
 * Builds the loan injection graph. The builder fills in default network and API modules but
 * requires an AppModule. initialize then chains the providers: the client and the Gson converter
 * feed Retrofit, which feeds the loan API. The client, converter, Retrofit and database helper are
 * each made once per component and then reused. The loan API is not wrapped, so it is created
 * again on each loanApi call.
 */
package ir.quavolio.postbank.modules.loan.api.di;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.injection.module.AppModuleFactory;
import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.loan.api.LoanApi;
import ir.quavolio.postbank.database.DatabaseHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApiComponent implements ApiComponent {
  private javax.inject.Provider<LoanApi> loanApiProvider;

  private javax.inject.Provider<DatabaseHelper> repositoryProvider;

  private javax.inject.Provider<OkHttpClient> clientProvider;

  private javax.inject.Provider<GsonConverterFactory> gsonFactoryProvider;

  private javax.inject.Provider<Retrofit> retrofitProvider;

  private DaggerApiComponent(ApiComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ApiComponentBuilder builder() {
    return new ApiComponentBuilder();
  }

  /**
   * Order matters here. Each provider is built from providers assigned above it, so moving a line
   * would hand a still-null provider to a factory.
   */
  private void initialize(final ApiComponentBuilder builder) {

    this.clientProvider =
        dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

    this.gsonFactoryProvider =
        dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule, clientProvider, gsonFactoryProvider));

    // This provider is not wrapped in DoubleCheck, so each get runs retrofit.create again, though
    // over the same cached Retrofit.
    this.loanApiProvider = ApiModuleFactory.create(builder.apiModule, retrofitProvider);

    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
  }

  @Override
  public LoanApi loanApi() {
    return loanApiProvider.get();
  }

  @Override
  public DatabaseHelper loanRepository() {
    return repositoryProvider.get();
  }

  public static final class ApiComponentBuilder {
    private NetworkModule networkModule;

    private ApiModule apiModule;

    private AppModule appModule;

    private ApiComponentBuilder() {}

    /**
     * A missing network or API module gets a default made with no arguments. AppModule has no
     * default, so build throws IllegalStateException until appModule has been called.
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

    public ApiComponentBuilder appModule(AppModule appModule) {
      // Rejects null at once, so the error shows up here rather than in build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
