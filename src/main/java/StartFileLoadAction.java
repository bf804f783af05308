/**
 * Starts loading the chosen file in the background, to show it or to send it to the chat.
 */
final class StartFileLoadAction implements Action {
   private ChatScreen target;
   private final boolean showAfterRead;

   /**
    * The flag is kept unchanged and passed straight to startFileLoad on each run.
    */
   StartFileLoadAction(ChatScreen target, boolean showAfterRead) {
      this.target = target;
      this.showAfterRead = showAfterRead;
   }

   public final void perform() {
      // The value is fixed when the action is built, not when it runs.
      this.target.startFileLoad(this.showAfterRead);
   }
}
