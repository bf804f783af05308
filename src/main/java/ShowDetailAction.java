/**
 * Opens the info panel with details for this chat's name.
 */
final class ShowDetailAction implements Action {
   private ChatScreen target;

   ShowDetailAction(ChatScreen target) {
      this.target = target;
   }

   public final void execute() {
      // The raw text is used as the lookup key.
      Controller.getInstance().infoPanel.showDetails(this.target.rawText);
   }
}
