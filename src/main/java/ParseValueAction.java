import javax.microedition.lcdui.Image;

/**
 * Parses the typed amount, checks it against the allowed range and the stake, and sends it.
 */
final class ParseValueAction implements Action {
    private RoomScreen screen;

    ParseValueAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * Empty input does nothing. Text that will not parse as a long returns silently, leaving the
     * panel open.
     */
    public final void perform() {
        if (!RoomScreen.showPanelOf(screen).getText().equals("")) {
            // The range text is built before parsing so the out-of-range message can show it, e.g.
            // "10 > " followed by the formatted upper bound.
            StringBuffer _buf = new StringBuffer(String.valueOf(App.getInstance().lastSyncStart)).append(" > ");
            String _betRange = _buf.append(App.formatAmount(screen.stake, App.getInstance().lastSync)).toString();
            long _bet;
            try {
                _bet = Long.parseLong(RoomScreen.showPanelOf(screen).getText());
            } catch (Exception e) {
                return;
            }

            // Both bounds are inclusive. A value equal to the table's lowest or highest bet passes
            // this check.
            if (_bet < App.getInstance().lastSyncStart || _bet > App.getInstance().lastSync) {
                App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.outOfRangeMessage())).append("(").append(_betRange).append(")").toString(), (Image) null, 1);
                return;
            }

            // The stake check comes after the range check, so a value that breaks both only
            // reports the range.
            if (_bet > screen.stake) {
                App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.overStakeMessage())).append("(").append(screen.stake).append(")").toString(), (Image) null, 1);
                return;
            }

            Protocol.sendBuyIn(screen.roomId, ContactListScreen.userName, _bet);
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.amountSentMessage())).append(_bet).toString(), (Image) null, 0);
            // The panel is hidden only after a successful send. Every rejected path leaves it open
            // with the text kept.
            screen.hidePanel(RoomScreen.showPanelOf(screen));
        }
    }
}
