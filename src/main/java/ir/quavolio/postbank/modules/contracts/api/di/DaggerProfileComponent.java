/*
 * Assembles ProfileApi from NetworkModule and ProfileApiModule. The builder fills in default
 * modules, the constructor runs initialize, and getProfileApi pulls a result through the chain of
 * providers. Each provider in initialize takes the providers set before it as arguments, so the
 * order of those assignments matters.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import okhttp3.OkHttpClient;

import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the chain OkHttp client, then Gson converter, then Retrofit, then ProfileApi, with each
 * provider wrapped by dagger.internal.DoubleCheck.provider.
 */
public final class DaggerProfileComponent implements ProfileComponent {
  private javax.inject.Provider<OkHttpClient> okHttpClientProvider;
  private javax.inject.Provider<GsonConverterFactory> gsonFactoryProvider;
  private javax.inject.Provider<Retrofit> retrofitProvider;
  private javax.inject.Provider<ProfileApi> profileApiProvider;

  /**
   * The assert only runs when assertions are enabled; build() is the only caller and always passes
   * itself.
   */
  private DaggerProfileComponent(ProfileComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ProfileComponentBuilder builder() {  
    return new ProfileComponentBuilder();
  }

  private void initialize(final ProfileComponentBuilder builder) {  
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    this.gsonFactoryProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    // Must follow the two lines above, because it reads okHttpClientProvider and
    // gsonFactoryProvider, which are still null until they are assigned.
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonFactoryProvider));
    // Must come last, since it reads retrofitProvider, which is set on the previous line.
    this.profileApiProvider = dagger.internal.DoubleCheck.provider(ProfileApiFactory.create(builder.profileApiModule, retrofitProvider));
  }


  @Override  
  public ProfileApi getProfileApi() {  
    // Every call goes through the wrapped provider, so the returned instance depends on what
    // dagger.internal.DoubleCheck.provider does.
    return profileApiProvider.get();
  }

  /**
   * The private constructor means builders come only from builder(). No setters exist for either
   * module, so build always creates fresh default modules.
   */
  public static final class ProfileComponentBuilder {
    private NetworkModule networkModule;

    private ProfileApiModule profileApiModule;
    
    private ProfileComponentBuilder() {
    }

    /**
     * Each call creates a new component with its own provider chain, so instances are not shared
     * across components.
     */
    public ProfileComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (profileApiModule == null) {
        this.profileApiModule = new ProfileApiModule();
      }
      return new DaggerProfileComponent(this);
    }
  }

}
