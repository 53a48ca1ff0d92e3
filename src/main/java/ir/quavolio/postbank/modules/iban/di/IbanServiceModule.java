/*
 * Turns a Retrofit instance into a generated implementation of IbanService's declared request.
 */
package ir.quavolio.postbank.modules.iban.di;

import ir.quavolio.postbank.modules.iban.IbanService;

import retrofit2.Retrofit;

public class IbanServiceModule {
    public IbanService provideIbanService(Retrofit retrofit) {
        return retrofit.create(IbanService.class);
    }
}
