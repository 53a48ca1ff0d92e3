/*
 * Keeps the application and builds a new DatabaseHelper from it on every provideDatabaseHelper
 * call.
 */
package ir.quavolio.postbank.injection.module;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.database.DatabaseHelper;

public class AppModule {

    PostbankApplication application;

    public AppModule(PostbankApplication application) {
        this.application = application;
    }

    public DatabaseHelper provideDatabaseHelper() {
        return new DatabaseHelper(application);
    }


}
