/*
 * Adapts ProfileApiModule to a Dagger Factory: get() fetches a Retrofit from the supplied provider
 * and asks the module to create ProfileApi from it. DaggerProfileComponent wraps this factory in
 * DoubleCheck.provider before using it.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.contracts.api.ProfileApi;

import retrofit2.Retrofit;

public final class ProfileApiFactory implements dagger.internal.Factory<ProfileApi> {
  private final ProfileApiModule profileApiModule;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ProfileApiFactory(ProfileApiModule profileApiModule, javax.inject.Provider<Retrofit> retrofitProvider) {  
    assert profileApiModule != null;
    this.profileApiModule = profileApiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static dagger.internal.Factory<ProfileApi> create(ProfileApiModule profileApiModule, javax.inject.Provider<Retrofit> retrofitProvider) {  
    return new ProfileApiFactory(profileApiModule, retrofitProvider);
  }

  @Override 
  public ProfileApi get() {  
    return provideProfileApi();
  }

  public ProfileApi provideProfileApi() {  
    // A direct call fetches Retrofit again and builds a new ProfileApi; a null result from
    // createProfileApi throws NullPointerException with the given message.
    return dagger.internal.Preconditions.checkNotNull(profileApiModule.createProfileApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

}
