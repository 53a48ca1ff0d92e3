/*
 * Hands out the Gson converter from NetworkModule.provideGsonConverterFactory on each get. In
 * DaggerAppComponent it sits behind DoubleCheck, so the component uses a single converter
 * instance.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule networkModule;

  public GsonFactory(NetworkModule networkModule) {
    assert networkModule != null;
    this.networkModule = networkModule;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory();
  }

  public static Factory<GsonConverterFactory> create(NetworkModule networkModule) {
    return new GsonFactory(networkModule);
  }

  public GsonConverterFactory provideGsonConverterFactory() {
    // A null converter from the module throws a NullPointerException here instead of reaching
    // Retrofit.
    return checkNotNull(
        networkModule.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
