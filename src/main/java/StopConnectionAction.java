/**
 * Action that stops the connection and closes the given notice page.
 */
final class StopConnectionAction implements Action {
    private NoticeScreen notice;

    StopConnectionAction(NoticeScreen notice) {
        this.notice = notice;
    }

    public final void perform() {
        // The notice given at construction is the one stopped on every run.
        this.notice.stop();
    }
}
