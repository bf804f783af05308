/**
 * OK path of the send prompt: the attachment goes into the chat that was checked as available.
 */
final class SendFileAction implements Action
{
  SendFileAction(FileSaveConfirm fileSaveConfirm, ChatScreen chat)
  {
    this.fileSaveConfirm = fileSaveConfirm;
    this.chat = chat;
  }


  public final void perform()
  {
    App.instance.closeDialog();
    chat.receiveFile(fileSaveConfirm.attachment.title, fileSaveConfirm.attachment.data);
    App.instance.showChat(chat);
  }

  private FileSaveConfirm fileSaveConfirm;
  private final ChatScreen chat;
}
