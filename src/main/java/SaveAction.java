final class SaveAction implements Action {

    SaveAction(CodeEntryScreen screen) {
    }

    /**
     * Passes the app's dirty flag through to the save.
     */
    public final void perform() {
        ThemeImage.save(App.getApp().dirty);
    }
}
