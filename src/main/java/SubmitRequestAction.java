/**
 * Shows the file already held in the chat's buffer.
 */
final class SubmitRequestAction implements Action {
   private ChatScreen target;

   SubmitRequestAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The final true is passed through to showReceivedFile, which decides what it means.
      this.target.showReceivedFile(this.target.fileBuffer, this.target.rawText, this.target.fileName, true);
   }
}
