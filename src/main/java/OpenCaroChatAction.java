/**
 * Chat entry of the Caro board's menu: opens the board's chat box. From a player's entry the line
 * starts addressed to that player; from the board's own entry (no name) it starts empty.
 */
final class OpenCaroChatAction implements Action {
    private final CaroBoardScreen board;
    private final String name;

    OpenCaroChatAction(CaroBoardScreen board, String name) {
        this.board = board;
        this.name = name;
    }

    public final void perform() {
        // A name X gives the line "X: ". The text is set before showChat, so the box opens with
        // it.
        board.chatBox.setText(name == null ? "" : name + ": ");
        CaroBoardScreen.showChat(board);
    }
}
