/*
 * Dagger factory for BillsApi. Each get() takes a Retrofit from retrofitProvider and passes it to
 * BillsApiModule, and BillsComponent wraps this factory in DoubleCheck so the result is built only
 * once.
 */
package ir.quavolio.postbank.modules.bills.inject;

import ir.quavolio.postbank.modules.bills.api.BillsApi;

import retrofit2.Retrofit;

public final class BillsApiFactory implements dagger.internal.Factory<BillsApi> {
  private final BillsApiModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public BillsApiFactory(BillsApiModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    // Java asserts run only with assertions enabled. Without them a null argument is accepted here
    // and only fails with a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BillsApi get() {
    return provideBillsApi();
  }

  public static dagger.internal.Factory<BillsApi> create(BillsApiModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new BillsApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link BillsApiModule#provideBillsApi}. */
  public BillsApi provideBillsApi() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideBillsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
