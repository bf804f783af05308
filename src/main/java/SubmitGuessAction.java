import javax.microedition.lcdui.Image;

final class SubmitGuessAction implements Action {
    private CodeEntryScreen screen;

    SubmitGuessAction(CodeEntryScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
    	String message;
        App.getApp();
        // Range text shown on rejection, built from the selected item's free size and the
        // formatted upper limit.
        String range = new StringBuffer(String.valueOf((this.screen.current = this.screen.list.currentItem()).freeSize)).
        append("$ - ").
        append(App.formatAmount(this.screen.freeleft, this.screen.current.maxSize)).append("$").toString();
        long value;
        
		try {
			// Empty or non-numeric text falls back to 0, which then goes through the same range
			// checks.
			value = Long.parseLong(CodeEntryScreen.getInput(this.screen).getText());
		} catch (Exception e) {
			value = 0;
		}
        App.getApp();
        // Two checks share the same lower bound; a value must fit under both the user's money
        // and the row's maximum.
        if (!App.isValidGuess(value, this.screen.current.freeSize, this.screen.freeleft)) {
            App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getWrongPrefix())).append("(").append(range).append(")").toString(), (Image)null, 1);
            return;
        }
        else{
        App.getApp();
        if (!App.isValidGuess(value, this.screen.current.freeSize, this.screen.current.maxSize)) {
            App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getWrongPrefix())).append("(").append(range).append(")").toString(), (Image)null, 1);
            return;
        }

        // Accepted only after both checks pass; the alert then reports the stored value.
        CodeEntryScreen.guess = value;
        App.getApp().showAlert(message = new StringBuffer(String.valueOf(Strings.getCorrectPrefix())).append(CodeEntryScreen.guess).toString(), (Image)null, 0);
        // Removes the input and gives focus back to the list, the same as Back.
        this.screen.removeItem(CodeEntryScreen.getInput(this.screen));
        this.screen.selectItem(this.screen.list);
    }
}
}
