/**
 * Asks for the selected friend's status (code 5) and shows a confirmation; does nothing if none is
 * selected.
 */
final class AskStatusAction implements Action {
    private YahooScreen screen;

    AskStatusAction(YahooScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // A null friend means nothing is selected; then nothing is sent and no confirmation shows.
        ContactInfo ci = this.screen.list.getSelectedFriend();
        if (ci != null) {
            Protocol.sendCaroOrStatusRequest(ci.name, 5);
            App.getInstance().showInfo(Strings.confirmationText());
        }
    }
}
