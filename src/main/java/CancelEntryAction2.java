/**
 * Closes the main menu's text entry box.
 */
final class CancelEntryAction2 implements Action {
    private NewEntryAction dialog;

    CancelEntryAction2(NewEntryAction entry) {
        dialog = entry;
    }
    
    public final void perform() {
        MainMenuScreen2.closeTextBox(dialog.menu);
    }
}
