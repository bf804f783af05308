final class EditTask implements Action {
    final TableScreen screen;

    EditTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // A fresh submit command is attached to the confirm bar, and the bar is cleared before it
        // is shown.
        TableScreen.getConfirmBar(this.screen).selectCommand = new KeyCommand(Strings.submitLabel(), new EditConfirmTask(this));
        TableScreen.getConfirmBar(this.screen).setText("");
        this.screen.showOverlay(TableScreen.getConfirmBar(this.screen));
    }
}
