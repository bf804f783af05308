/**
 * Flips whether the chat's menu panel is enabled.
 */
final class ToggleFlagAction2 implements Action {
   private ChatScreen target;

   ToggleFlagAction2(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // Each run inverts the flag; running it twice restores the original state.
      this.target.menuPanel.enabled = !this.target.menuPanel.enabled;
   }
}
