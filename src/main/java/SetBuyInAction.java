/*
 * Checks the typed buy-in against the selected table row and, when it passes, stores it as the
 * shared buy-in, confirms it and closes the input box. A failing value shows the allowed range and
 * leaves the input open.
 */
import javax.microedition.lcdui.Image;

final class SetBuyInAction implements Action {
    private PokerTablesScreen screen;

    SetBuyInAction(PokerTablesScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
    	String message;
        App.getApp();
        // The assignment makes the row returned by currentRow() the screen's current row before
        // any check. The minimum goes into the text as a raw number, the maximum through
        // App.formatAmount.
        String range = new StringBuffer(String.valueOf((this.screen.current = this.screen.list.currentRow()).minBuyIn)).
        append("$ - ").
        append(App.formatAmount(this.screen.money, this.screen.current.maxBuyIn)).append("$").toString();
        long value;
        
		try {
			value = Long.parseLong(PokerTablesScreen.getInput(this.screen).getText());
		} catch (Exception e) {
			// Text that is not a whole number becomes 0 and still goes through both range checks.
			value = 0;
		}
        App.getApp();
        // Two checks share the same lower bound; a value must fit under both the user's money
        // and the row's maximum.
        if (!App.isInRange(value, this.screen.current.minBuyIn, this.screen.money)) {
            App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getWrongPrefix())).append("(").append(range).append(")").toString(), (Image)null, 1);
            return;
        }
        else{
        App.getApp();
        if (!App.isInRange(value, this.screen.current.minBuyIn, this.screen.current.maxBuyIn)) {
            App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getWrongPrefix())).append("(").append(range).append(")").toString(), (Image)null, 1);
            return;
        }

        PokerTablesScreen.buyIn = value;
        App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getCorrectPrefix())).append(PokerTablesScreen.buyIn).toString(), (Image)null, 0);
        this.screen.removeItem(PokerTablesScreen.getInput(this.screen));
        this.screen.selectItem(this.screen.list);
    }
}
}
