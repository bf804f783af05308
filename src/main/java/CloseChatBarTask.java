/**
 * Closes the game screen's chat bar: hides it, marks it closed, reselects the current view,
 * refreshes the layout height and empties the bar's text.
 */
final class CloseChatBarTask implements Action {
    private GameScreen owner;

    CloseChatBarTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        owner.hideBar(GameScreen.chatBar);
        GameScreen.chatBarOpen = false;
        owner.selectItem(GameScreen.getCurrentView(owner));
        GameScreen.refreshHeight(owner);
        GameScreen.chatBar.setText("");
    }
}
