package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.modules.api.BalanceService;

import retrofit2.Retrofit;

/**
 * Factory that makes the balance service from the module and a Retrofit provider.
 */
public final class BalanceModuleFactory implements a.a.b_2<BalanceService> {
    private final BalanceModule module;
    private final c.a.a_2<Retrofit> retrofitProvider;

    public BalanceModuleFactory(BalanceModule module, c.a.a_2<Retrofit> retrofitProvider) {
        // Asserts only run when enabled, so a null argument may slip through and fail later on
        // use.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public BalanceService a() {
        return provideBalanceService();
    }

    public static a.a.b_2<BalanceService> create(BalanceModule module, c.a.a_2<Retrofit> retrofitProvider) {
        return new BalanceModuleFactory(module, retrofitProvider);
    }

    /**
     * Fails with the given message if the module returns null instead of passing null on.
     */
    public BalanceService provideBalanceService() {
        return a.a.c_2.a(
                module.provideBalanceService(retrofitProvider.a()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
