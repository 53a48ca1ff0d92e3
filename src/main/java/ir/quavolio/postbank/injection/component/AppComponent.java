/*
 * Exposes the two shared objects of the injection graph: the update API service and the message
 * database.
 */
package ir.quavolio.postbank.injection.component;

import ir.quavolio.postbank.api.UpdateService;
import ir.quavolio.postbank.modules.message.data.MessageDatabase;

public interface AppComponent {

    UpdateService getApi();
    MessageDatabase getRepository();

}
