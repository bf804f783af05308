/**
 * Previous or next page button of the Caro board's player menu: moves the first name shown by
 * one page of four names and shows the menu again.
 */
final class PlayerPageAction implements Action {
    private final CaroBoardScreen screen;
    private final boolean next;

    PlayerPageAction(CaroBoardScreen screen, boolean next) {
        this.screen = screen;
        this.next = next;
    }

    public final void perform() {
        if (next) {
            // Next always adds 4. There is no upper limit on the offset here.
            screen.nameOffset += 4;
        } else if (screen.nameOffset >= 4) {
            screen.nameOffset -= 4;
        }
        // The menu is shown again so it lists names from the new offset.
        new ShowCaroMenuAction(screen).perform();
    }
}
