/**
 * Gives the stake bar a submit command that wraps this task, clears its text, then shows the bar
 * as the screen's overlay.
 */
final class EditStakeTask implements Action {
    final TableScreen screen;

    EditStakeTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        TableScreen.getStakeBar(this.screen).selectCommand = new KeyCommand(Strings.submitLabel(), new SubmitStakeTask(this));
        TableScreen.getStakeBar(this.screen).setText("");
        this.screen.showOverlay(TableScreen.getStakeBar(this.screen));
    }
}
