/*
 * Defines message storage operations whose results and failures arrive through a generic Callback
 * rather than as return values.
 */
package ir.quavolio.postbank.modules.message.data;

import ir.quavolio.postbank.models.Message;

public interface MessageRepository {
  void getUnshownMessage(Callback<Message> callback);

  void getMessageById(String messageId, Callback<Message> callback);

  /**
   * Applies one show flag to all messages at once and takes no callback.
   */
  void updateShowStatus(boolean isShow);

  void updateMessage(Message message, Callback callback);

  void addMessage(Message message, Callback callBack);

  interface Callback<T> {
    void onSuccess(T value);

    void onError(Exception e);
  }

}
