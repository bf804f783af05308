/**
 * Action that closes the given notice page.
 */
final class RemoveEntryAction implements Action {
    private ChatSession session;

    RemoveEntryAction(ChatSession session) {
        this.session = session;
    }

    public final void perform() {
        App.getInstance().closeScreen(this.session);
    }
}
