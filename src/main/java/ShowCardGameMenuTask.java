/*
 * Shows the game screen's card game menu, built on first use with the chat, info and leave
 * entries.
 */
import java.util.Vector;

final class ShowCardGameMenuTask implements Action {
    final GameScreen owner;

    ShowCardGameMenuTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        // The menu is built only while the screen holds none; every later call shows the stored
        // menu again, unchanged.
        if (GameScreen.getCardGameMenu(owner) == null) {
            Vector items = new Vector();
            GameScreen.setCardGameMenu(owner, new ActionMenu(items));
            items.addElement(GameScreen.getChatCommand(owner));
            items.addElement(GameScreen.getInfoCommand(owner));
            items.addElement(new KeyCommand(Strings.leaveLabel(), new ConfirmLeaveTableAction(this)));
        }
        App.getInstance().showMenu(GameScreen.getCardGameMenu(owner), 0);
    }
}
