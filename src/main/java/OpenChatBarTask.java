/**
 * Shows the game screen's chat bar, marks it open, selects it, then recomputes the screen height
 * for the added bar.
 */
final class OpenChatBarTask implements Action {
    private GameScreen owner;

    OpenChatBarTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        owner.showBar(GameScreen.chatBar);
        GameScreen.chatBarOpen = true;
        owner.selectItem(GameScreen.chatBar);
        GameScreen.refreshHeight(owner);
    }
}
