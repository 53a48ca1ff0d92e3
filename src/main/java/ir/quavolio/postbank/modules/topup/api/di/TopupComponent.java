/*
 * Exposes the two objects the top-up screens take from the graph: the Retrofit-backed API and the
 * card DatabaseHelper.
 */
package ir.quavolio.postbank.modules.topup.api.di;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.topup.api.TopupApi;

public interface TopupComponent {
    TopupApi topupApi();

    DatabaseHelper cardRepository();
}
