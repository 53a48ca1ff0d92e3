package ir.quavolio.postbank.modules.iban.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ir.quavolio.postbank.modules.iban.IbanService;

import retrofit2.Retrofit;

/**
 * A {@link Factory} for creating {@link IbanService} objects.
 */
public final class IbanServiceModule_ProvideIbanServiceFactory 
    implements Factory<IbanService> {

  private final IbanServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  /**
   * The asserts only run when the JVM has assertions enabled.
   */
  public IbanServiceModule_ProvideIbanServiceFactory(
      IbanServiceModule module, Provider<Retrofit> retrofitProvider) { 
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * A new service is created on each call; DaggerIbanComponent wraps this factory in a
   * DoubleCheck provider so one instance is kept.
   */
  @Override
  public IbanService get() {  
    // Rejects a null service at once rather than at first use.
    return Preconditions.checkNotNull(module.provideIbanService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IbanService> create(
      IbanServiceModule module, Provider<Retrofit> retrofitProvider) {

    return new IbanServiceModule_ProvideIbanServiceFactory(module, retrofitProvider);
  }
}
