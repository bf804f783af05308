/**
 * Offers to send the attachment to its chat, after checking that the chat is not already sending
 * a file.
 */
final class ConfirmSendFileAction implements Action
{
      final Attachment attachment;

      ConfirmSendFileAction(Attachment attachment)
      {
        this.attachment = attachment;
      }


      /**
       * Exactly 2000 bytes still reads in bytes. 2999 bytes reads "2 KBs", since the division
       * truncates.
       */
      public final void perform()
      {
        // getChat must return a chat for this name, since isSending is read on it. The OK key
        // later gets this same chat.
        ChatScreen chat;
        // A chat still sending a file gets an alert naming the chat, and no confirm dialog is shown.
        if ((chat = App.getInstance().getChat(attachment.chatName)).isSending)
        {
          App.getInstance().showAlert(new StringBuffer(String.valueOf(Strings.unavailableMessage())).append(attachment.chatName).append(". ").append(Strings.unavailableHint()).toString());
          return;
        }
        // Sizes above 2000 bytes are shown in whole KBs of 1000, so 2500 bytes reads "2 KBs" and
        // 1999 reads "1999 bytes".
        App.instance.showConfirm(new StringBuffer(String.valueOf(Strings.receiveFilePrompt())).append(attachment.chatName).append(" file ").append(attachment.title)
                .append(" (").append(attachment.data.length > 2000 ? attachment.data.length / 1000 : attachment.data.length)
                .append(attachment.data.length > 2000 ? " KBs" : " bytes").append(")?").toString(), new KeyCommand(Strings.cancelLabel(),
                new CancelFileSaveAction(this)), new KeyCommand(Strings.okLabel(), new SendFileAction(this, chat)), null);
      }
}
