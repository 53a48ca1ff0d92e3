package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

import retrofit2.Retrofit;

/**
 * Provider that asks the module for a ProfileApi, using the Retrofit instance from the given
 * provider.
 */
public final class ProfileApiFactory implements a.a.b_2<ProfileApi> {
  private final ProfileApiModule profileApiModule;
  private final c.a.a_2<Retrofit> retrofitProvider;

  public ProfileApiFactory(ProfileApiModule profileApiModule, c.a.a_2<Retrofit> retrofitProvider) {  
    assert profileApiModule != null;
    this.profileApiModule = profileApiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static a.a.b_2<ProfileApi> create(ProfileApiModule profileApiModule, c.a.a_2<Retrofit> retrofitProvider) {  
    return new ProfileApiFactory(profileApiModule, retrofitProvider);
  }

  @Override 
  public ProfileApi a() {  
    return provideProfileApi();
  }

  public ProfileApi provideProfileApi() {  
    // A null from the module fails here with this message, instead of being returned.
    return a.a.c_2.a(profileApiModule.createProfileApi(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
  }

}
