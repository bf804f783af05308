final class ReleaseTask implements Action {

    private final Form2 screen;

    ReleaseTask(MainScreen3 mainForm, Form2 screen) {
        this.screen = screen;
    }

    /**
     * Closes this form and then refreshes the app view.
     */
    public final void perform() {
        App.getInstance().closeForm(screen);
        App.instance.refresh();
    }
}
