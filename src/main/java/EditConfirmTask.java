final class EditConfirmTask implements Action {
    private EditTask task;

    EditConfirmTask(EditTask task) {
        this.task = task;
    }

    public final void execute() {
        // Empty input is ignored. Non-numeric or overflowing input makes parseLong throw, so the
        // method returns with the panel still open and nothing sent.
        if (!TableScreen.getConfirmBar(this.task.screen).getText().equals("")) {
            long amount;
            try {
                amount = Long.parseLong(TableScreen.getConfirmBar(this.task.screen).getText());
            } catch (Exception e) {
                return;
            }

            ThemeImage.sendAmount(this.task.screen.roomId, amount);
            this.task.screen.hidePanel(TableScreen.getConfirmBar(this.task.screen));
        }
    }
}
