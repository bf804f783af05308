/**
 * Flips whether the chat screen's message panel is enabled, so each call toggles message browsing.
 */
final class ToggleBrowseMessagesAction implements Action {
   private ChatScreen target;

   ToggleBrowseMessagesAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.messagePanel.enabled = !this.target.messagePanel.enabled;
   }
}
