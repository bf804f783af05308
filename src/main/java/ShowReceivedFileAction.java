/**
 * Shows the chat's buffered received file, passing the chat's title and the file's name.
 */
final class ShowReceivedFileAction implements Action {
   private ChatScreen target;

   ShowReceivedFileAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.showReceivedFile(this.target.fileBuffer, this.target.screenTitle, this.target.fileName, true);
   }
}
