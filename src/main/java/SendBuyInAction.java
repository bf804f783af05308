/*
 * An empty field does nothing, and text that does not parse as a long is dropped without any
 * message. A range or stake failure shows a message and leaves the panel open. Only a sent amount
 * closes the panel, after a confirmation message.
 */
import javax.microedition.lcdui.Image;

/**
 * Parses the typed amount, checks it against the allowed range and the stake, and sends it.
 */
final class SendBuyInAction implements Action {
    private RoomScreen screen;

    SendBuyInAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        if (!RoomScreen.getAmountInput(screen).getText().equals("")) {
            // Builds the range text for the error message: minBuyIn, then " > ", then the maximum
            // as formatted by App.formatAmount together with the screen's money.
            StringBuffer range = new StringBuffer(String.valueOf(App.getInstance().minBuyIn)).append(" > ");
            String rangeText = range.append(App.formatAmount(screen.money, App.getInstance().maxBuyIn)).toString();
            long amount;
            try {
                amount = Long.parseLong(RoomScreen.getAmountInput(screen).getText());
            } catch (Exception e) {
                return;
            }

            // Both bounds are inclusive. A value equal to the table's lowest or highest bet passes
            // this check.
            if (amount < App.getInstance().minBuyIn || amount > App.getInstance().maxBuyIn) {
                App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.outOfRangeMessage())).append("(").append(rangeText).append(")").toString(), (Image) null, 1);
                return;
            }

            // The stake check runs after the range check. With a maximum of 500 and money of 300,
            // an amount of 400 passes the range but fails here.
            if (amount > screen.money) {
                App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.overStakeMessage())).append("(").append(screen.money).append(")").toString(), (Image) null, 1);
                return;
            }

            Protocol.sendBuyIn(screen.roomId, ContactListScreen.userName, amount);
            // Errors pass 1 as the last argument, while this confirmation passes 0.
            App.getInstance().showMessage(new StringBuffer(String.valueOf(Strings.amountSentMessage())).append(amount).toString(), (Image) null, 0);
            screen.hidePanel(RoomScreen.getAmountInput(screen));
        }
    }
}
