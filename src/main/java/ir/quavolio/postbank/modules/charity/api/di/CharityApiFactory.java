/*
 * Adapts ApiModule to Dagger's Provider interface. get() builds a new CharityApi from the current
 * Retrofit each time it is called and rejects a null result with a NullPointerException carrying
 * the given message.
 */
package ir.quavolio.postbank.modules.charity.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.quavolio.postbank.modules.charity.api.CharityApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CharityApiFactory implements Factory<CharityApi>{
    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public CharityApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        // Java assert statements run only when assertions are enabled, so otherwise null arguments
        // pass through here.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CharityApi get() {
        // retrofitProvider.get() runs on every call, but the shared Retrofit instance comes back
        // once the component caches it.
        return Preconditions.checkNotNull(
                module.provideCharityApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CharityApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new CharityApiFactory(module, retrofitProvider);
    }
}
