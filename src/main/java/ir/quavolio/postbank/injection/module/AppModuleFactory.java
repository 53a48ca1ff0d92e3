/*
 * Delegates each get to AppModule.provideDatabaseHelper, so every call yields a fresh
 * DatabaseHelper. If the module returns null, a NullPointerException with a fixed message is
 * thrown instead.
 */
package ir.quavolio.postbank.injection.module;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ir.quavolio.postbank.database.DatabaseHelper;

public final class AppModuleFactory implements Factory<DatabaseHelper> {
  private final AppModule module;

  public AppModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DatabaseHelper get() {
    return provideDatabaseHelper();
  }

  public static Factory<DatabaseHelper> create(AppModule module) {
    return new AppModuleFactory(module);
  }

  public DatabaseHelper provideDatabaseHelper() {
    return checkNotNull(
        module.provideDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
