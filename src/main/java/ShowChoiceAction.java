/**
 * Opens a new ChoiceScreen titled with the attachment's name. The right key forwards the
 * attachment to the picked contacts through ChoiceOkAction, and the left key closes the screen
 * through ChoiceCancelAction.
 */
final class ShowChoiceAction implements Action {
    final Attachment attachment;

    ShowChoiceAction(Attachment attachment) {
        this.attachment = attachment;
    }

    public final void perform() {
        ChoiceScreen choice = new ChoiceScreen();
        choice.reset(attachment.screenTitle);
        choice.rightKey = new KeyCommand(Strings.yesLabel(), new ChoiceOkAction(this, choice));
        choice.leftKey = new KeyCommand(Strings.okLabel(), new ChoiceCancelAction(this, choice));
        App.sessions().addForm(choice);
        App.sessions().showForm(choice);
    }
}
