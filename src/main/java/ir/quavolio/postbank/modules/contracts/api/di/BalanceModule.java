/*
 * Builds the balance service by letting Retrofit generate an implementation of the BalanceService
 * interface.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import retrofit2.Retrofit;

import ir.quavolio.postbank.modules.api.BalanceService;

public class BalanceModule {


    public BalanceService provideBalanceService(Retrofit retrofit) {
        return retrofit.create(BalanceService.class);
    }
}
