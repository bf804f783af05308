/**
 * Play entry of a player in the Caro board's menu: invites that player to play on this board
 * (the invite the other side answers with accept or decline) and says so in the status line.
 */
final class InviteCaroPlayerAction implements Action {
    private final CaroBoardScreen board;
    private final String name;

    InviteCaroPlayerAction(CaroBoardScreen board, String name) {
        this.board = board;
        this.name = name;
    }

    public final void perform() {
        // The user cannot invite himself.
        if (name.equals(ContactListScreen.userName)) {
            return;
        }
        // Request code 2 is the invite; LeaveBoardAction sends 3 through the same call.
        Protocol.sendCaroOrStatusRequest(name, 2);
        board.setStatus(Strings.requestSent());
    }
}
