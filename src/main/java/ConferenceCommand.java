/**
 * Starts a group chat from the contact list's menu.
 */
final class ConferenceCommand implements Action {
    /**
     * The list screen is not stored. The conference starts from the app.
     */
    ConferenceCommand(ContactListScreen screen) {
    }

    public final void perform() {
        App.getInstance().startConference();
    }
}
