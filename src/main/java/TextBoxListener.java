/*
 * Handles the OK and other commands of a TextBox screen, passing the entered text on to the text
 * input only for OK. Whatever the command, it then switches the display back to the shared canvas
 * in full-screen mode.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener implements CommandListener {
    private TextInput input;
    private final TextBox textBox;

    TextBoxListener(TextInput input, TextBox textBox) {
        this.input = input;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by their label text.
        if (command.getLabel().equals(Strings.okLabel())) {
            this.input.onTextEntered(this.textBox.getString());
        }

        Display.getDisplay(TextInput.midlet).setCurrent(TextInput.canvas);
        TextInput.canvas.setFullScreenMode(true);
    }
}
