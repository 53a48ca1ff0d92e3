/*
 * Turns a Retrofit instance into a LoanApi implementation, which Retrofit builds from the
 * interface's annotations.
 */
package ir.quavolio.postbank.modules.loan.api.di;

import ir.quavolio.postbank.modules.loan.api.LoanApi;

import retrofit2.Retrofit;

public class ApiModule {

    public LoanApi provideLoanApi(Retrofit retrofit) {
        return retrofit.create(LoanApi.class);
    }
}
