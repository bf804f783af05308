/**
 * OK of the service contact's notice (a type-4 row of the contact list): closes the notice and
 * ends the busy state the notice put the list in.
 */
final class ServiceNoticeAction implements Action {
    private final FriendList list;

    ServiceNoticeAction(FriendList list) {
        this.list = list;
    }

    public final void perform() {
        // busy is cleared unconditionally, before closeDialog runs.
        list.busy = false;
        App.getInstance().closeDialog();
    }
}
