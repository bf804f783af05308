/**
 * Opens a chat with the friend selected in the screen's list, doing nothing when none is selected.
 */
final class OpenChatAction implements Action {
    private YahooScreen screen;

    OpenChatAction(YahooScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ContactInfo ci = this.screen.list.getSelectedFriend();
        if (ci != null) {
            App.getInstance().mainScreen.openChat(ci.name);
        }
    }
}
