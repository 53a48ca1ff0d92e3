/*
 * Yields an UpdateService on each get by passing the Retrofit from its provider to
 * ApiModule.provideApi. Nothing is cached here, so repeated get calls produce new service objects
 * built on the one Retrofit.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ir.quavolio.postbank.api.UpdateService;

public final class ApiServiceFactory implements Factory<UpdateService> {
  private final ApiModule apiModule;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateService get() {
    return provideApi();
  }

  public static Factory<UpdateService> create(
      ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(apiModule, retrofitProvider);
  }

  public UpdateService provideApi() {
    // A null from the module becomes a NullPointerException carrying this message rather than
    // being returned.
    return checkNotNull(
        apiModule.provideApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
