import java.util.Vector;

final class ShowMenuTask2 implements Action {
    final MainScreen owner;

    ShowMenuTask2(MainScreen screen) {
        owner = screen;
    }

    /**
     * Builds the grid menu lazily on first use, then shows it.
     */
    public final void perform() {
        if (MainScreen.getGridAdapter(owner) == null) {
            Vector items = new Vector();
            // Adapter is stored before items are added; it holds the same Vector, so later
            // additions appear.
            MainScreen.setGridAdapter(owner, new ActionMenu(items));
            items.addElement(MainScreen.getChatCommand(owner));
            items.addElement(MainScreen.getInfoCommand(owner));
            // Leave entry goes last, behind chat and info commands.
            items.addElement(new KeyCommand(Strings.leaveLabel(), new ReloadPanelTask(this)));
        }
        App.getInstance().showMenu(MainScreen.getGridAdapter(owner), 0);
    }
}
