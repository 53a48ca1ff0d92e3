/*
 * Supplies BillsApi by letting Retrofit generate an implementation of the interface.
 */
package ir.quavolio.postbank.modules.bills.inject;

import ir.quavolio.postbank.modules.bills.api.BillsApi;

import retrofit2.Retrofit;

public class BillsApiModule {

    public BillsApi provideBillsApi(Retrofit retrofit) {
        return retrofit.create(BillsApi.class);
    }
}
