/**
 * Menu key of the Caro board: a Chat entry for the board's chat box, then one page of up to four
 * of the room's players (each opening its own Chat and play entries) with the paging buttons.
 */
final class ShowCaroMenuAction implements Action {
    private final CaroBoardScreen screen;

    ShowCaroMenuAction(CaroBoardScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ActionMenu menu = CaroBoardScreen.getPlayerMenu(screen);
        // Until the server has named the players only the Chat entry is offered.
        if (CaroBoardScreen.getPlayerNames(screen) != null) {
            CaroBoardScreen.buildPlayerMenu(screen);
        } else {
            // Emptied so that, while the names are null, no player entries from an earlier press
            // stay in the menu.
            menu.items.removeAllElements();
        }
        // Made once per screen and reused on later presses.
        if (CaroBoardScreen.getChatButton(screen) == null) {
            CaroBoardScreen.setChatButton(screen, new KeyCommand("Chat", new OpenCaroChatAction(screen, null)));
        }
        // Inserted after the rebuild or clearing, so Chat is always the first entry shown.
        menu.items.insertElementAt(CaroBoardScreen.getChatButton(screen), 0);
        App.getInstance().showMenu(menu, 0);
    }
}
