final class EditConfirmTask implements Action {
    private EditTask task;

    EditConfirmTask(EditTask task) {
        this.task = task;
    }

    public final void perform() {
        // Empty input is ignored. Non-numeric or overflowing input makes parseLong throw, so the
        // method returns with the panel still open and nothing sent.
        if (!TableScreen.getConfirmBar(this.task.screen).getText().equals("")) {
            long amount;
            try {
                amount = Long.parseLong(TableScreen.getConfirmBar(this.task.screen).getText());
            } catch (Exception e) {
                return;
            }

            Protocol.setCardTableStake(this.task.screen.roomId, amount);
            this.task.screen.hideOverlay(TableScreen.getConfirmBar(this.task.screen));
        }
    }
}
