final class OpenMenuCallback implements Action {

    OpenMenuCallback(ChatScreen screen) {
    }

    public final void perform() {
        App.getInstance().show(0);
    }
}
