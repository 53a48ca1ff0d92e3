/*
 * Dagger factory that turns BalanceModule into a provider of BalanceService. Each get asks the
 * Retrofit provider for an instance and passes it to the module without caching anything, so
 * callers that want one shared service must wrap this factory, as the component does with
 * DoubleCheck.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.api.BalanceService;

import retrofit2.Retrofit;

public final class BalanceModuleFactory implements dagger.internal.Factory<BalanceService> {
    private final BalanceModule module;
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public BalanceModuleFactory(BalanceModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
        // These asserts only run when Java assertions are enabled; otherwise null arguments are
        // accepted here and fail later, in get.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public BalanceService get() {
        return provideBalanceService();
    }

    public static dagger.internal.Factory<BalanceService> create(BalanceModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
        return new BalanceModuleFactory(module, retrofitProvider);
    }

    public BalanceService provideBalanceService() {
        // A null result from the module throws NullPointerException with this message instead of
        // being returned.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideBalanceService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
