/**
 * Action that closes the given notice page.
 */
final class CloseNoticeAction implements Action {
    private NoticeScreen notice;

    CloseNoticeAction(NoticeScreen notice) {
        this.notice = notice;
    }

    public final void perform() {
        // Closes only this notice, through the shared app instance.
        App.getInstance().closeScreen(this.notice);
    }
}
