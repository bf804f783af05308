/**
 * Copies the target chat screen's leftHint into the app state's pendingTitle, then refreshes the
 * app.
 */
final class ApplyRoomTitleAction implements Action {
   private ChatScreen target;

   ApplyRoomTitleAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      App.getInstance().state.pendingTitle = this.target.leftHint;
      App.getInstance().refresh();
   }
}
