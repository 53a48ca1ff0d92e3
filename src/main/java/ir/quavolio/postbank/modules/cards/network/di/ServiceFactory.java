/*
 * Adapts ServiceModule.provideCardApi to the Dagger Factory interface, taking Retrofit from its
 * provider each time get() runs.
 */
package ir.quavolio.postbank.modules.cards.network.di;

import ir.quavolio.postbank.modules.cards.network.CardApi;

import retrofit2.Retrofit;

public final class ServiceFactory implements dagger.internal.Factory<CardApi> {
  private final ServiceModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ServiceFactory(ServiceModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null is stored and
    // fails later, in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public CardApi get() {
    // A null CardApi from the module throws NullPointerException with this message instead of
    // reaching callers.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideCardApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CardApi> create(ServiceModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
