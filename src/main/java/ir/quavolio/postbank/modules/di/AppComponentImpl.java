/*
 * Builds the component from a required repository module and hands out one shared message
 * database. The builder must receive a non-null module before build() is called. initialize wraps
 * the module's factory in a DoubleCheck provider, so getRepository creates the database on its
 * first call and returns that same instance on every later call.
 */
package ir.quavolio.postbank.modules.di;

import dagger.internal.Preconditions;

import ir.quavolio.postbank.injection.module.RepositoryModule;
import ir.quavolio.postbank.injection.module.RepositoryModuleFactory;
import ir.quavolio.postbank.modules.message.data.MessageDatabase;

public final class AppComponentImpl implements AppComponent {
  private javax.inject.Provider<MessageDatabase> repositoryProvider;

  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(RepositoryModuleFactory.create(builder.repositoryModule));
  }

  @Override
  public MessageDatabase getRepository() {
    return repositoryProvider.get();
  }

  public static final class Builder {
    private RepositoryModule repositoryModule;
    private Builder() {
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // The module passes through Preconditions.checkNotNull before it is stored.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public AppComponent build() {
      // Calling build without first calling repositoryModule fails here, not later when the
      // provider first runs.
      if (repositoryModule == null) {
        throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }
  }
}
