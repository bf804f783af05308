/**
 * Opens the file named by the chat's raw text.
 */
final class OpenItemAction3 implements Action {
   private ChatScreen target;

   OpenItemAction3(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The raw text of the chat serves as the file key.
      ThemeImage.openFile(this.target.rawText);
   }
}
