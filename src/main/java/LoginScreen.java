/*
 * Builds the login form: logo, ID and password inputs, status choice, a forgot-password link and a
 * note, with a left-key menu of login, settings, register, about, compose, call support and close.
 * Saved credentials fill the fields, and auto-login fires the centre key during construction.
 * submit checks the fields and the agreement before login, which shows a cancellable busy dialog
 * and leaves LoginAction as the navigator's pending action. One settings screen is built lazily
 * and then reused.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends RadioGroup {

    /**
     * Entries of the left-key menu, in the order they are shown.
     */
    private Vector menuItems;

    TextInput idField;
    TextInput passwordField;
    /**
     * Created in the constructor but not added to the form there; hideCompose removes it.
     */
    TextInput composeField;
    ChoiceWidget statusChoice;

    ActionMenu menu;

    /**
     * Static, so each new login screen appends the number entry again to the shared submenu list.
     */
    private static Vector supportItems = new Vector();
    /**
     * Each constructor rebuilds its subMenu from supportItems.
     */
    public static KeyCommand callSupportCommand;
    private static KeyCommand supportNumberCommand;
    
    static {
        // The call command has no action of its own and only opens its submenu; the number entry
        // dials through DialSupportAction.
        callSupportCommand = new KeyCommand(Strings.callMenu(), null);
        supportNumberCommand = new KeyCommand("0123456789", new DialSupportAction());
    }
    /**
     * Created on the first openSettings call and kept for later calls.
     */
    private static RadioGroup settingsScreen;
    
    /**
     * Does nothing when composeField is null.
     */
    static void hideCompose(LoginScreen screen){
        if(screen.composeField!=null)
            screen.removeItem(screen.composeField);
    }
    
    static RadioGroup getSettingsScreen(){
        return settingsScreen;
    }
    
    public LoginScreen(){
        supportItems.addElement(supportNumberCommand);
        callSupportCommand.subMenu = new ActionMenu(supportItems);
        String id = ViTalk.loadViskyId();
        String password = ViTalk.loadViskyPassword();
        centerKey = new KeyCommand(Strings.login(), new SubmitLoginAction(this));
        screenTitle = " Vitalk ";
        // Leaves a 15-pixel gap above the logo.
        nextY += 15;
        
        Image logo = SmileyText.logoImage;
        PhotoItem photoItem = new PhotoItem();
        // Centres the logo with x = (screenWidth - logo width) >> 1; for example, a 240-wide
        // screen and a 100-wide logo give 70.
        photoItem.setBounds((CanvasForm.screenWidth-logo.getWidth())>>1, nextY, logo.getWidth(), logo.getHeight());
        photoItem.setSize(logo.getWidth(), logo.getHeight());
        // Not focusable, so moving focus passes over the logo.
        photoItem.focusable = false;
        photoItem.setImage(logo);
        addItem(photoItem);
        
        idField = KeyCommand.createInput(this, "Vitalk ID: ", 0);
        passwordField = KeyCommand.createInput(this, Strings.password() + ":", 2);
        idField.hintMarker = -5;
        passwordField.hintMarker = -5;
        statusChoice = KeyCommand.createChoice(this, Strings.status(), new String[]{Strings.statusOn(), Strings.statusOff()});
        // Index 0 when the saved status flag is true, otherwise 1. LoginAction saves the flag as
        // index == 0, so the two stay in step.
        statusChoice.setIndex(ViTalk.loadFlag("status", true) ? 0 : 1);
        // Placed 10 pixels below the current nextY.
        KeyCommand.createOptionList(this, Strings.forgotPassword(), -1, new ResetPasswordAction(this), itemX, nextY+10, itemWidth);
        KeyCommand.createText(Strings.loginNote(), this, 0).focusable = true;
        // Focus starts on the ID field.
        selectItem(idField);
        menuItems = new Vector();
        // The centre key's login command is also the first menu entry.
        menuItems.addElement(centerKey);
        menuItems.addElement(new KeyCommand(Strings.settings(), new SettingsAction(this)));
        menuItems.addElement(new KeyCommand(Strings.registerCommand(), new StartRegistrationAction(this)));
        menuItems.addElement(HomeScreen.aboutCommand);
        TextInput compose;
        compose = new TextInput("", 250, 0);
        compose.showBorder = false;
        // Sits above the bottom bar at y = screenHeight - barHeight - 2 * lineHeight + 5, is one
        // line plus 6 high, and spans the full width minus one.
        compose.setBounds(0, CanvasForm.screenHeight-App.barHeight-(Fonts.lineHeight<<1)+5, CanvasForm.screenWidth-1, Fonts.lineHeight+6);
        compose.rightCommand = new KeyCommand(Strings.close(), new CloseComposeAction(this, compose));
        compose.selectCommand = new KeyCommand(Strings.send(), new SendComposeAction(this, compose));
        composeField = compose;
        menuItems.addElement(new KeyCommand(Strings.compose(), new OpenComposeAction(this)));
        menuItems.addElement(callSupportCommand);
        menuItems.addElement(new KeyCommand(Strings.close(), new ExitAppAction(this)));
        menu = new ActionMenu(menuItems);
        leftKey = new KeyCommand("Menu", new ShowLoginMenuAction(this));
        // Saved values are filled in after the fields exist and before the auto-login check, which
        // reads the same values.
        if(id!=null) idField.setText(id);
        if(password!=null) passwordField.setText(password);
        // Auto-login runs only when both saved values are non-empty and the autoLogin flag is set.
        if(id!=null && id.length()>0 && password!=null && password.length()>0 && App.autoLogin) centerKey.action.perform();
    }

    /**
     * Builds the settings form on the first call only; later calls reuse the same widgets with
     * their existing states. On every call it shows the screen, starts a slide with -1 and runs
     * showPending.
     */
    public static void openSettings(){
        if(settingsScreen==null){
            // Asks for garbage collection before building the settings widgets.
            System.gc();
            settingsScreen = new RadioGroup();
            settingsScreen.screenTitle = Strings.settingsTitle();
            ChoiceWidget fontChoice = KeyCommand.createChoice(settingsScreen, Strings.fontLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget caretSpeedChoice = KeyCommand.createChoice(settingsScreen, Strings.caretSpeedLabel(), new String[]{"1", "2", "3", "4", "5", "6", "7"});
            ChoiceWidget soundChoice = KeyCommand.createChoice(settingsScreen, Strings.soundLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget vibrateChoice = KeyCommand.createChoice(settingsScreen, Strings.vibrateLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget autoLoginChoice = KeyCommand.createChoice(settingsScreen, Strings.autoLoginLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget languageChoice = KeyCommand.createChoice(settingsScreen, Strings.languageLabel(), new String[]{"English", "Tiếng Việt"});
            fontChoice.setIndex(Fonts.bitmapFont ? 0 : 1);
            vibrateChoice.setIndex(App.vibrate ? 0 : 1);
            soundChoice.setIndex(App.sound ? 1 : 0);
            autoLoginChoice.setIndex(App.autoLogin ? 0 : 1);
            // The stored language and caret-speed values are used directly as choice positions.
            languageChoice.setIndex(Strings.language);
            caretSpeedChoice.setIndex(TextInput.caretSpeed);
            settingsScreen.selectItem(fontChoice);
            // Four choices get listeners; the font and language choices are read by
            // SettingsSaveAction when OK is pressed.
            autoLoginChoice.listener = new AutoLoginToggle(autoLoginChoice);
            caretSpeedChoice.listener = new CaretSpeedAction(caretSpeedChoice);
            vibrateChoice.listener = new VibrateToggle(vibrateChoice);
            soundChoice.listener = new SoundToggle(soundChoice);
            settingsScreen.centerKey = new KeyCommand(Strings.ok(), new SettingsSaveAction(fontChoice, languageChoice));
        }
        App.getNavigator().showScreen(settingsScreen);
        settingsScreen.startSlide(-1);
        App.getNavigator().showPending();
    }
    
    /**
     * Confirms before sending; the text shows prefix, id and the SMS number to send to.
     */
    public final void confirmResetSms(){
        // Closes the current dialog first so the confirm alert takes its place.
        App.getNavigator().closeDialog();
        // The text after " => " comes from App.openChat's title; confirming runs
        // SendResetSmsAction.
        App.getNavigator().showAlert((new StringBuffer()).append(Strings.smsConfirm()).append(App.smsPrefix).append(idField.getText()).append(" => ").append(App.openChat.getTitle()).toString(), new SendResetSmsAction(this));
    }
    
    /**
     * Resets the network, then focuses the first empty field and stops. With both fields filled,
     * it logs in directly if this id has agreed, and otherwise shows the agreement with
     * CloseAndLoginAction.
     */
    public final void submit(){
        Network.reset();
        // Only exactly empty text stops here; a field of spaces passes.
        if(idField.getText().equals("")) {
            selectItem(idField);
            return;
        }
        if(passwordField.getText().equals("")) {
            selectItem(passwordField);
            return;
        }
        // The agreement is checked on the trimmed, lowercased id, while LoginAction lowercases
        // without trimming.
        if(ViTalk.isAgreed(idField.getText().toLowerCase().trim())) {
            login();
            return;
        } else{
            App.getNavigator().showAlert(Strings.agreement(), new CloseAndLoginAction(this));
            return;
        }
    }
    
    /**
     * Clears contacts, shows a cancellable busy dialog and queues LoginAction to run later.
     */
    public final void login(){
        // Contacts are cleared before any login work starts.
        ContactBook.clear();
        // The dialog's only key is cancel, which runs CancelLoginAction; showIcon is set on the
        // dialog that showDialog returns.
        App.getNavigator().showDialog((new StringBuffer()).append(Strings.loggingIn()).append(idField.getText()).toString(), null, new KeyCommand(Strings.cancel(), new CancelLoginAction(this)), null).showIcon = true;
        App.getNavigator().showLoading();
        // LoginAction is not run here; it is stored as the navigator's pendingAction to run later.
        App.getNavigator().pendingAction = new LoginAction(this);
    }
}
