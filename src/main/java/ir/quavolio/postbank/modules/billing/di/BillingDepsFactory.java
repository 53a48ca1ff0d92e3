package ir.quavolio.postbank.modules.billing.di;

import a.a.Factory;
import a.a.Preconditions;

import ir.quavolio.postbank.session.database.DatabaseContract;

/**
 * Provider for the billing data source that delegates every get to the module.
 */
public final class BillingDepsFactory implements Factory<DatabaseContract.DataSource> {

    private final BillingModule module;

    public BillingDepsFactory(BillingModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Static entry point that the component uses in place of the constructor.
     */
    public static Factory<DatabaseContract.DataSource> create(BillingModule module) {
        return new BillingDepsFactory(module);
    }

    @Override
    public DatabaseContract.DataSource get() {
        return getBillingDeps();
    }

    /**
     * A null from the module fails fast in checkNotNull with the message below, so consumers never
     * see a null data source.
     */
    public DatabaseContract.DataSource getBillingDeps() {
        return Preconditions.checkNotNull(
                module.provideBillingDeps(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
