/*
 * Supplies TopupApi by handing the Retrofit instance from its provider to TopupApiModule, and
 * rejects a null result. Each get() calls the module again; DaggerTopupComponent wraps this
 * factory in DoubleCheck so that this happens once per component.
 */
package ir.quavolio.postbank.modules.topup.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.quavolio.postbank.modules.topup.api.TopupApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TopupApiFactory implements Factory<TopupApi> {
  private final TopupApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public TopupApiFactory(TopupApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TopupApi get() {
    // retrofitProvider.get() is called here and not in the constructor, so Retrofit is built only
    // when the API is first asked for.
    return Preconditions.checkNotNull(
        module.provideTopupApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopupApi> create(TopupApiModule module, Provider<Retrofit> retrofitProvider) {
    return new TopupApiFactory(module, retrofitProvider);
  }
}
