/**
 * Closes the current dialog, hands the file's name and bytes to the chat for sending, then brings
 * that chat to the front.
 */
final class SendFileDataAction implements Action
{
  SendFileDataAction(Attachment attachment, ChatScreen chat, String fileName, byte[] data)
  {
    this.chat = chat;
    this.fileName = fileName;
    this.data = data;
  }


  public final void perform()
  {
    App.instance.closeDialog();
    chat.sendFile(fileName, data);
    App.instance.showChat(chat);
  }

private final ChatScreen chat;
private final String fileName;
private final byte[] data;
}
