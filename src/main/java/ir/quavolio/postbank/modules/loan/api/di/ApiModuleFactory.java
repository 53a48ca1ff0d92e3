/*
 * Wraps ApiModule as a provider. Each get asks the Retrofit provider for its instance and hands it
 * to provideLoanApi. Nothing is cached here, so every call yields a fresh LoanApi.
 */
package ir.quavolio.postbank.modules.loan.api.di;

import ir.quavolio.postbank.modules.loan.api.LoanApi;

import retrofit2.Retrofit;

public final class ApiModuleFactory implements dagger.internal.Factory {
  private final ApiModule apiModule;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ApiModuleFactory(ApiModule apiModule, javax.inject.Provider<Retrofit> retrofitProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static dagger.internal.Factory<LoanApi> create(
      ApiModule apiModule, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ApiModuleFactory(apiModule, retrofitProvider);
  }

  @Override
  public Object get() {
    return createLoanApi();
  }

  /**
   * If provideLoanApi returns null, the error is raised here instead of reaching the component.
   */
  public LoanApi createLoanApi() {
    return dagger.internal.Preconditions.checkNotNull(
        apiModule.provideLoanApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

}
