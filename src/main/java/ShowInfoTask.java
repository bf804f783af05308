final class ShowInfoTask implements Action {
    private FriendList list;

    ShowInfoTask(FriendList list) {
        this.list = list;
    }

    public final void execute() {
        // Requests the pending row's user, then tells the user the request was sent.
        ThemeImage.sendUserRequest(FriendList.getPendingRow(this.list).userId);
        App.getInstance().showMessage(Strings.requestSentMessage());
    }
}
