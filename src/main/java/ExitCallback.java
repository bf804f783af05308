final class ExitCallback implements Action {

    ExitCallback(ChatScreen screen) {
    }

    public final void perform() {
        InputHandler.clearInput();
        App.getInstance().hideProgress();
        App.getInstance();
        App.reset();
    }
}
