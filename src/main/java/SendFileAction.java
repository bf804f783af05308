/**
 * OK path of the send prompt: the attachment goes into the chat that was checked as available.
 */
final class SendFileAction implements Action
{
  SendFileAction(ConfirmSendFileAction confirmAction, ChatScreen chat)
  {
    this.confirmAction = confirmAction;
    this.chat = chat;
  }


  public final void perform()
  {
    App.instance.closeDialog();
    chat.sendFile(confirmAction.attachment.title, confirmAction.attachment.data);
    App.instance.showChat(chat);
  }

  private ConfirmSendFileAction confirmAction;
  private final ChatScreen chat;
}
