import javax.microedition.lcdui.Image;

/**
 * Validates the typed value against the item's limits and sends the matching action.
 */
final class ValidateRangeAction implements Action {
   private RoomScreen screen;
   private final MenuItemState item;

   ValidateRangeAction(RoomScreen owner, MenuItemState state) {
      screen = owner;
      item = state;
   }

	/**
	 * Empty input does nothing, and text that will not parse returns silently without hiding the
	 * panel.
	 */
	public final void perform() {
      if (!RoomScreen.showPanelOf(screen).getText().equals("")) {
         long _value;
         try {
            _value = Long.parseLong(RoomScreen.showPanelOf(screen).getText());
         } catch (Exception e) {
            return;
         }

         // The lower limit is the amount to call and the upper limit the player's chips.
         // Both are inclusive.
         if (_value < item.item.elapsed) {
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.belowMinimumMessage())).append(item.item.elapsed).toString(), (Image) null, 1);
            return;
         }

         if (_value > item.item.stamp) {
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.aboveMaximumMessage())).append(item.item.stamp).toString(), (Image) null, 1);
            return;
         }

         // A value exactly on a limit maps to a fixed kind: the lower limit sends 0, the upper
         // limit sends 3, and anything between sends kind 1 with the value. If both limits are
         // equal, the lower-limit branch wins.
         if (_value == item.item.elapsed) {
            screen.sendBet(0, 0L);
         } else if (_value == item.item.stamp) {
            screen.sendBet(3, 0L);
         } else {
            screen.sendBet(1, _value);
         }

         screen.hidePanel(RoomScreen.showPanelOf(screen));
      }
   }
}
