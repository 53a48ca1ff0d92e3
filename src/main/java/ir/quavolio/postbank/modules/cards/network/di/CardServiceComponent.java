/*
 * Exposes the cards module's shared CardApi client and DatabaseHelper storage to callers.
 */
package ir.quavolio.postbank.modules.cards.network.di;

import ir.quavolio.postbank.modules.cards.network.CardApi;
import ir.quavolio.postbank.database.DatabaseHelper;

public interface CardServiceComponent {

    CardApi getCardApi();
    DatabaseHelper getCardRepository();
}
