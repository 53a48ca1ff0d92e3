package ir.quavolio.postbank.modules.bills.inject;

import ir.quavolio.postbank.modules.bills.api.BillsApi;

import retrofit2.Retrofit;

/**
 * Provider that builds BillsApi from the module and a Retrofit provider.
 */
public final class BillsApiFactory implements a.a.b_2<BillsApi> {
  private final BillsApiModule module;
  private final c.a.a_2<Retrofit> retrofitProvider;

  public BillsApiFactory(BillsApiModule module, c.a.a_2<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BillsApi a() {
    return provideBillsApi();
  }

  public static a.a.b_2<BillsApi> create(BillsApiModule module, c.a.a_2<Retrofit> retrofitProvider) {
    return new BillsApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link BillsApiModule#provideBillsApi}. */
  public BillsApi provideBillsApi() {
    // Fails when the module returns null rather than handing null to callers.
    return a.a.c_2.a(
        module.provideBillsApi(retrofitProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
