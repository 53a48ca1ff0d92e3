package ir.quavolio.postbank.modules.loan.api.di;

import ir.quavolio.postbank.modules.loan.api.LoanApi;

import retrofit2.Retrofit;

/**
 * Factory that creates LoanApi on demand from the module and a Retrofit provider.
 */
public final class ApiModuleFactory implements a.a.b_2 {
  private final ApiModule apiModule;

  private final c.a.a_2<Retrofit> retrofitProvider;

  public ApiModuleFactory(ApiModule apiModule, c.a.a_2<Retrofit> retrofitProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Returns a new factory holding both arguments.
   */
  public static a.a.b_2<LoanApi> create(
      ApiModule apiModule, c.a.a_2<Retrofit> retrofitProvider) {
    return new ApiModuleFactory(apiModule, retrofitProvider);
  }

  @Override
  public Object a() {
    return createLoanApi();
  }

  public LoanApi createLoanApi() {
    // A null result from the module is rejected with this message.
    return a.a.c_2.a(
        apiModule.provideLoanApi(retrofitProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

}
