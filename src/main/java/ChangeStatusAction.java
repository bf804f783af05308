/**
 * Asks for the selected friend's status (code 5) and shows a confirmation; does nothing if none is
 * selected.
 */
final class ChangeStatusAction implements Action {
    private MainMenuScreen screen;

    ChangeStatusAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ContactInfo ci = this.screen.list.getSelectedFriend();
        if (ci != null) {
            ThemeImage.notify(ci.name, 5);
            App.getInstance().showInfo(Strings.confirmationText());
        }
    }
}
