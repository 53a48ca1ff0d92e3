package ir.quavolio.postbank.modules.charity.api.di;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.charity.api.CharityApi;

/**
 * Exposes the charity API and the card store.
 */
public interface ApiComponent {
    CharityApi getCharityApi();

    DatabaseHelper getCardStore();
}
