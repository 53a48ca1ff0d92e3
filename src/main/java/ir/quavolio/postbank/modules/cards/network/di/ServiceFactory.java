package ir.quavolio.postbank.modules.cards.network.di;

import ir.quavolio.postbank.modules.cards.network.CardApi;

import retrofit2.Retrofit;

/**
 * Provider that creates a CardApi on each call; the component wraps it so only one instance is
 * kept.
 */
public final class ServiceFactory implements a.a.b_2<CardApi> {
  private final ServiceModule module;
  private final c.a.a_2<Retrofit> retrofitProvider;

  public ServiceFactory(ServiceModule module, c.a.a_2<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public CardApi a() {
    // A null from provideCardApi fails here with this message instead of reaching callers.
    return a.a.c_2.a(
        module.provideCardApi(retrofitProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<CardApi> create(ServiceModule module, c.a.a_2<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
