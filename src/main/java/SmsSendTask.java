/*
 * Sends one text SMS on whatever thread runs it, then reports the outcome. run opens a message
 * connection to the address, sends the body as a text message and closes the dialog. It then runs
 * the success action, or shows a default sent message when none was given. Any exception closes
 * the dialog the same way and runs the failure action, or shows a default failure message.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {
   private final String address;
   private final String body;
   private final Action onSuccess;
   private final Action onFailure;

   SmsSendTask(String address, String body, Action onSuccess, Action onFailure) {
      this.address = address;
      this.body = body;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   public final void run() {
      MessageConnection connection = null;
      try {
         connection = (MessageConnection)Connector.open(this.address);
         TextMessage message;
         (message = (TextMessage)connection.newMessage("text")).setAddress(this.address);
         message.setPayloadText(this.body);
         connection.send(message);
         // The "Sending SMS" notice makes way for the outcome.
         App.getInstance().closeDialog();
         if (this.onSuccess == null) {
            App.getInstance().showMessage(Strings.smsSent());
         } else {
            this.onSuccess.perform();
         }
      } catch (Exception e) {
         App.getInstance().closeDialog();
         if (this.onFailure == null) {
            App.getInstance().showMessage(Strings.smsFailed());
         } else {
            this.onFailure.perform();
         }
      } finally {
         // The connection is closed whether the message went or not.
         if (connection != null) {
            try {
               connection.close();
            } catch (Exception e) {
            }
         }
      }

   }
}
