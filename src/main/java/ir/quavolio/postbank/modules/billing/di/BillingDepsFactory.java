/*
 * Adapts BillingModule.provideBillingDeps to Dagger's Factory interface, so a Provider of
 * DataSource.DataService can be passed around and queried later.
 */
package ir.quavolio.postbank.modules.billing.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.quavolio.postbank.database.DataSource;

public final class BillingDepsFactory implements Factory<DataSource.DataService> {

    private final BillingModule module;

    public BillingDepsFactory(BillingModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<DataSource.DataService> create(BillingModule module) {
        return new BillingDepsFactory(module);
    }

    @Override
    public DataSource.DataService get() {
        return getBillingDeps();
    }

    /**
     * Each call asks the module again, so every get() yields a new DatabaseHelper. A null from the
     * module throws NullPointerException with the message given here.
     */
    public DataSource.DataService getBillingDeps() {
        return Preconditions.checkNotNull(
                module.provideBillingDeps(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
