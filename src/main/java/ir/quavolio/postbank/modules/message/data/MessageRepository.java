package ir.quavolio.postbank.modules.message.data;

import ir.quavolio.postbank.models.Message;

/**
 * Access to stored messages, with results handed to callbacks.
 */
public interface MessageRepository {
  void getUnshownMessage(Callback2<Message> callback);

  void getMessageById(String messageId, Callback2<Message> callback);

  void updateShowStatus(boolean isShow);

  void updateMessage(Message message, Callback2 callback);

  void addMessage(Message message, Callback2 callBack);

  /**
   * onSuccess may receive null when nothing matches.
   */
  interface Callback2<T> {
    void onSuccess(T value);

    void onError(Exception e);
  }

}
