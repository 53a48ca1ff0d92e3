package ir.quavolio.postbank.modules.contracts.api.di;

import d.w;

import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the chain OkHttp client, then Gson converter, then Retrofit, then ProfileApi, with each
 * provider wrapped by a.a.a_2.a.
 */
public final class DaggerProfileComponent implements ProfileComponent {
  private c.a.a_2<w> okHttpClientProvider;
  private c.a.a_2<GsonConverterFactory> gsonFactoryProvider;
  private c.a.a_2<Retrofit> retrofitProvider;
  private c.a.a_2<ProfileApi> profileApiProvider;

  private DaggerProfileComponent(ProfileComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ProfileComponentBuilder builder() {  
    return new ProfileComponentBuilder();
  }

  /**
   * The order matters because each provider takes the providers created before it as arguments.
   */
  private void initialize(final ProfileComponentBuilder builder) {  
    this.okHttpClientProvider = a.a.a_2.a(OkHttpClientFactory.create(builder.networkModule));
    this.gsonFactoryProvider = a.a.a_2.a(GsonFactory.create(builder.networkModule));
    this.retrofitProvider = a.a.a_2.a(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonFactoryProvider));
    this.profileApiProvider = a.a.a_2.a(ProfileApiFactory.create(builder.profileApiModule, retrofitProvider));
  }


  @Override  
  public ProfileApi getProfileApi() {  
    // Every call goes through the wrapped provider, so the returned instance depends on what
    // a.a.a_2.a does.
    return profileApiProvider.a();
  }

  public static final class ProfileComponentBuilder {
    private NetworkModule networkModule;

    private ProfileApiModule profileApiModule;
    
    private ProfileComponentBuilder() {
    }

    /**
     * Missing modules are created with their default constructors, so build() works without any
     * setup.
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
