/*
 * Keeps the application and builds a new MessageDatabase from it on every provideRepository call.
 */
package ir.quavolio.postbank.injection.module;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.modules.message.data.MessageDatabase;

public class RepositoryModule {

    PostbankApplication application;

    public RepositoryModule(PostbankApplication application) {
        this.application = application;
    }

    public MessageDatabase provideRepository() {
        return new MessageDatabase(application);
    }

}
