final class SaveNameTask implements Action {

    private final TextInput profile;
    private final ChoiceWidget newProfile;
    private final Form2 screen;

    SaveNameTask(ContactListScreen mainForm, TextInput profile, ChoiceWidget newProfile, Form2 screen) {
        this.profile = profile;
        this.newProfile = newProfile;
        this.screen = screen;
    }

    /**
     * Ignores blank or whitespace-only names, leaving the form open so the user can retry.
     */
    public final void perform() {
        String name = profile.getText().trim();
        if (name.equals("")) {
            return;
        }
        // The trimmed name is stored under the selected choice before the form closes.
        String davs = newProfile.getSelected();
        ThemeImage.clear(davs, name);
        App.getInstance().closeForm(screen);
        App.instance.refresh();
    }
}
