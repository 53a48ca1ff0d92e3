/*
 * Builds Retrofit by pulling an OkHttpClient and a Gson converter from their providers and passing
 * both to NetworkModule.provideRetrofit. It reads both providers on every get, so how much is
 * shared depends on those providers. In DaggerAppComponent they are DoubleCheck-wrapped, so
 * repeated builds reuse one client and one converter.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  /**
   * The asserts catch null arguments only when Java assertions are enabled. Otherwise a null
   * provider fails later, in provideRetrofit.
   */
  public RetrofitFactory(
      NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    assert networkModule != null;
    this.networkModule = networkModule;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public static Factory<Retrofit> create(
      NetworkModule networkModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new RetrofitFactory(networkModule, okHttpClientProvider, gsonConverterFactoryProvider);
  }

  public Retrofit provideRetrofit() {
    // The client provider is read before the converter provider, because Java evaluates arguments
    // left to right. A null Retrofit from the module becomes a NullPointerException with this
    // message.
    return checkNotNull(
        networkModule.provideRetrofit(okHttpClientProvider.get(), gsonConverterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
