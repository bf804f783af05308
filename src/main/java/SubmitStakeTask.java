/**
 * Reads the stake typed into the table screen's stake bar, sends it for that screen's room and
 * hides the bar; an empty or unparsable entry sends nothing and leaves the bar open.
 */
final class SubmitStakeTask implements Action {
    private EditStakeTask task;

    SubmitStakeTask(EditStakeTask task) {
        this.task = task;
    }

    public final void perform() {
        if (!TableScreen.getStakeBar(this.task.screen).getText().equals("")) {
            long stake;
            try {
                stake = Long.parseLong(TableScreen.getStakeBar(this.task.screen).getText());
            } catch (Exception e) {
                return;
            }

            Protocol.setCardTableStake(this.task.screen.roomId, stake);
            this.task.screen.hideOverlay(TableScreen.getStakeBar(this.task.screen));
        }
    }
}
