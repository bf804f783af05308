import javax.microedition.lcdui.Image;

/**
 * Validates the typed value against the item's limits and sends the matching action.
 */
final class SendRaiseAction implements Action {
   private RoomScreen screen;
   private final RoomPlayer player;

   SendRaiseAction(RoomScreen owner, RoomPlayer turnPlayer) {
      screen = owner;
      player = turnPlayer;
   }

	/**
	 * Empty input does nothing, and text that will not parse returns silently without hiding the
	 * panel.
	 */
	public final void perform() {
      // The text is not trimmed, so surrounding spaces make parseLong fail and " 5" returns with
      // the panel still open.
      if (!RoomScreen.getAmountInput(screen).getText().equals("")) {
         long amount;
         try {
            amount = Long.parseLong(RoomScreen.getAmountInput(screen).getText());
         } catch (Exception e) {
            return;
         }

         // The lower limit is the amount to call and the upper limit the player's chips.
         // Both are inclusive.
         if (amount < player.seat.callAmount) {
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.belowMinimumMessage())).append(player.seat.callAmount).toString(), (Image) null, 1);
            return;
         }

         if (amount > player.seat.chips) {
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.aboveMaximumMessage())).append(player.seat.chips).toString(), (Image) null, 1);
            return;
         }

         // A value exactly on a limit maps to a fixed kind: the lower limit sends 0, the upper
         // limit sends 3, and anything between sends kind 1 with the value. If both limits are
         // equal, the lower-limit branch wins.
         if (amount == player.seat.callAmount) {
            // With callAmount 100 and chips 500: 100 sends (0, 0), 500 sends (3, 0) and 250 sends
            // (1, 250).
            screen.sendBet(0, 0L);
         } else if (amount == player.seat.chips) {
            screen.sendBet(3, 0L);
         } else {
            screen.sendBet(1, amount);
         }

         // Reached only after a send; every rejection above returns with the panel still shown.
         screen.hidePanel(RoomScreen.getAmountInput(screen));
      }
   }
}
