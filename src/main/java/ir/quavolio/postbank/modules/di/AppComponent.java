/*
 * Declares the single accessor through which callers obtain the message database.
 */
package ir.quavolio.postbank.modules.di;

import ir.quavolio.postbank.modules.message.data.MessageDatabase;

public interface AppComponent {
  MessageDatabase getRepository();
}
