/**
 * Shows the about text.
 */
final class AboutAction implements Action {
    AboutAction() {
    }
    
    public final void perform() {
        // Builds the about screen from the version line, the about text and two contact lines.
        App.getInstance().showLines(new String[]{"Vitalk Full 0.90", Strings.aboutText(), "Website: app.example", "Email: support@app.example"});
    }
}
