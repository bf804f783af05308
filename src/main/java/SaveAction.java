/**
 * On perform, hands the app's current dirty value to Protocol.save.
 */
final class SaveAction implements Action {

    SaveAction(PokerTablesScreen screen) {
    }

    public final void perform() {
        Protocol.save(App.getApp().dirty);
    }
}
