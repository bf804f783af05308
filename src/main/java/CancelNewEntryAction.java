/**
 * Closes the main menu's text entry box.
 */
final class CancelNewEntryAction implements Action {
    private NewEntryAction newEntry;

    CancelNewEntryAction(NewEntryAction entry) {
        newEntry = entry;
    }
    
    public final void perform() {
        // Uses the home screen held by the entry that opened the box.
        HomeScreen.closeTextBox(newEntry.home);
    }
}
