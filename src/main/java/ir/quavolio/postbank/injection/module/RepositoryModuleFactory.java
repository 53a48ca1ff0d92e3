/*
 * Hands out the MessageDatabase from RepositoryModule.provideRepository, so each get builds a new
 * one. DaggerAppComponent wraps this factory in DoubleCheck, which makes getRepository return the
 * same database every time.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ir.quavolio.postbank.modules.message.data.MessageDatabase;

public final class RepositoryModuleFactory implements Factory<MessageDatabase> {
  private final RepositoryModule repositoryModule;

  public RepositoryModuleFactory(RepositoryModule repositoryModule) {
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
  }

  @Override
  public MessageDatabase get() {
    return provideRepository();
  }

  public static Factory<MessageDatabase> create(RepositoryModule repositoryModule) {
    return new RepositoryModuleFactory(repositoryModule);
  }

  public MessageDatabase provideRepository() {
    // A null database from the module throws a NullPointerException here instead of being
    // returned.
    return checkNotNull(
        repositoryModule.provideRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
