/*
 * Supplies PointsService by asking the module to build it from the Retrofit instance the provider
 * returns. get delegates to createPointsService, which rejects a null result with a
 * NullPointerException carrying the given message.
 */
package ir.quavolio.postbank.modules.points.data.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.quavolio.postbank.modules.points.data.PointsService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PointsServiceFactory implements Factory<PointsService> {
  private final PointsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PointsServiceFactory(PointsModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<PointsService> create(
      PointsModule module, Provider<Retrofit> retrofitProvider) {
    return new PointsServiceFactory(module, retrofitProvider);
  }

  @Override
  public PointsService get() {
    return createPointsService();
  }

    /**
     * Calls retrofitProvider.get on each run; once DoubleCheck wraps this factory, it runs only
     * once per component.
     */
    public PointsService createPointsService() {
        return Preconditions.checkNotNull(
                this.module.providePointsService(this.retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
