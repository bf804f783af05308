/*
 * Provides one shared LCDUI form with a single text field and OK and Cancel commands. configure
 * sets the title, label and text and turns on name checking. On OK, empty text or text containing
 * any of PhotoItem.invalidChars shows an error and keeps the form. Otherwise the view is reset and
 * the listener action runs. Cancel resets the view without running the listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InputForm extends Form implements CommandListener {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static InputForm instance;
    public static final InputForm getInstance(){
        if(instance==null) instance = new InputForm();
        return instance;
    }

    public TextField input = new TextField("", "", 1024, TextField.ANY);
    Action listener;
    /**
     * Starts at 0; configure sets it to 1, which turns on the text check in commandAction, and
     * nothing in this class sets it back.
     */
    private int state;

    public InputForm(){
        super("");
        append(input);
        addCommand(new Command(Strings.ok(), Command.OK, 1));
        addCommand(new Command(Strings.cancel(), Command.BACK, 1));
        setCommandListener(this);
    }
    /**
     * Sets the title, label and text, and sets state to 1 so that OK validates the text.
     */
    public final void configure(String title, String label, String text, int type){
        setTitle(title);
        state = 1;
        input.setLabel(label);
        input.setString(text);
    }
    public final void commandAction(Command command, Displayable displayable){
        // Commands are told apart by comparing their label with the current Strings text, not by
        // object identity.
        if(command.getLabel().equals(Strings.ok())){
            boolean isValid = true;
            if(state==1){
                String text;
                // For example, "ab" with none of the invalid characters passes, while null or ""
                // fails and leaves the form shown.
                if((text = input.getString())==null || text.length()<=0) isValid = false;
                else {
                    for(int i = 0;i<PhotoItem.invalidChars.length;i++)
                        if(text.indexOf(PhotoItem.invalidChars[i])>=0) {
                            isValid = false;
                            break;
                        }
                }
            }
            if(!isValid) {
                App.getNavigator();
                App.showMessage("Vitalk", Strings.invalidNameMessage(), true);
                return;
            }
            App.getNavigator();
            // The view is reset before the listener runs; the field text is not cleared here, so
            // the listener can still read input.
            App.resetView();
            if(listener!=null) listener.perform();
        } else
        if(command.getLabel().equals(Strings.cancel())){
            App.getNavigator();
            App.resetView();
        }
    }

}
