/*
 * Hands out the OkHttpClient from NetworkModule.provideOkHttpClient, so each get builds a new
 * client with its own interceptor and pinner. DaggerAppComponent wraps this factory in
 * DoubleCheck, so the component shares a single client.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule networkModule;

  public OkHttpClientFactory(NetworkModule networkModule) {
    assert networkModule != null;
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create(NetworkModule networkModule) {
    return new OkHttpClientFactory(networkModule);
  }

  public OkHttpClient provideOkHttpClient() {
    // Turns a null client from the module into a NullPointerException with a fixed message.
    return checkNotNull(
        networkModule.provideOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
