final class EndChatCallback implements Action {

    EndChatCallback(ChatScreen chat) {
    }

    public final void perform() {
        App.getInstance().hideProgress();
    }
}
