import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Login screen that also holds the main menu and a hidden compose line.
 */
public final class MainScreen2 extends RadioGroup {

    private Vector menuItems;

    TextInput idField;
    TextInput serverField;
    TextInput inputField;
    ChoiceWidget statusChoice;

    ActionMenu menu;

    /**
     * Static, so each new login screen appends the number entry again to the shared submenu list.
     */
    private static Vector commands = new Vector();
    public static KeyCommand mainCommand;
    private static KeyCommand registerCommand;
    
    static {
        mainCommand = new KeyCommand(Strings.callMenu(), null);
        registerCommand = new KeyCommand("0123456789", new ConnectAction2());
    }
    private static RadioGroup settingsScreen;
    
    static void clearInput(MainScreen2 m){
        if(m.inputField!=null)
            m.removeItem(m.inputField);
    }
    
    static RadioGroup getSettingsScreen(){
        return settingsScreen;
    }
    
    public MainScreen2(){
        commands.addElement(registerCommand);
        mainCommand.subMenu = new ActionMenu(commands);
        // Saved id and password are read before the fields exist and applied at the end.
        String id = ViTalk.loadViskyId();
        String server = ViTalk.loadViskyPassword();
        centerKey = new KeyCommand(Strings.login(), new ValidateAction(this));
        screenTitle = " Vitalk ";
        // Leaves a 15 pixel gap above the logo.
        nextY += 15;
        
        Image sms = SmileyText.logoImage;
        PhotoItem photoItem = new PhotoItem();
        // Centers the logo horizontally; the shift halves the spare width.
        photoItem.setBounds((CanvasForm.screenWidth-sms.getWidth())>>1, nextY, sms.getWidth(), sms.getHeight());
        photoItem.setSize(sms.getWidth(), sms.getHeight());
        photoItem.focusable = false;
        photoItem.setImage(sms);
        addItem(photoItem);
        
        idField = KeyCommand.createInput(this, "Vitalk ID: ", 0);
        serverField = KeyCommand.createInput(this, Strings.password() + ":", 2);
        // Same hint marker on both login fields.
        idField.hintMarker = -5;
        serverField.hintMarker = -5;
        statusChoice = KeyCommand.createChoice(this, Strings.status(), new String[]{Strings.statusOn(), Strings.statusOff()});
        statusChoice.setIndex(ViTalk.loadFlag("status", true) ? 0 : 1);
        KeyCommand.createOptionList(this, Strings.reset(), -1, new ResetAction(this), itemX, nextY+10, itemWidth);
        KeyCommand.createText(Strings.loginNote(), this, 0).focusable = true;
        selectItem(idField);
        menuItems = new Vector();
        menuItems.addElement(centerKey);
        menuItems.addElement(new KeyCommand(Strings.settings(), new SettingsAction(this)));
        menuItems.addElement(new KeyCommand(Strings.search(), new SearchAction(this)));
        menuItems.addElement(HomeScreen.aboutCommand);
        TextInput t;
        // Compose line is built here but added to the screen only by the compose menu entry.
        t = new TextInput("", 250, 0);
        t.showBorder = false;
        // Placed about two text lines above the bottom bar.
        t.setBounds(0, CanvasForm.screenHeight-App.barHeight-(Fonts.lineHeight<<1)+5, CanvasForm.screenWidth-1, Fonts.lineHeight+6);
        t.rightCommand = new KeyCommand(Strings.close(), new ClearAction(this, t));
        t.selectCommand = new KeyCommand(Strings.send(), new SendAction(this, t));
        inputField = t;
        menuItems.addElement(new KeyCommand(Strings.compose(), new RefreshAction2(this)));
        menuItems.addElement(mainCommand);
        menuItems.addElement(new KeyCommand(Strings.close(), new ExitAppAction(this)));
        menu = new ActionMenu(menuItems);
        leftKey = new KeyCommand("Menu", new ListAction(this));
        if(id!=null) idField.setText(id);
        if(server!=null) serverField.setText(server);
        // Auto-login runs only when both saved values are non-empty and the online flag is set.
        if(id!=null && id.length()>0 && server!=null && server.length()>0 && App.online) centerKey.action.perform();
    }

    /**
     * Settings screen is built once and cached; later calls only show it again.
     */
    public static void openSettings(){
        if(settingsScreen==null){
            // Garbage collection first, as many widgets are created at once.
            System.gc();
            settingsScreen = new RadioGroup();
            settingsScreen.screenTitle = Strings.settingsTitle();
            ChoiceWidget smolz = KeyCommand.createChoice(settingsScreen, Strings.fontLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget smoz1 = KeyCommand.createChoice(settingsScreen, Strings.caretSpeedLabel(), new String[]{"1", "2", "3", "4", "5", "6", "7"});
            ChoiceWidget queralisation = KeyCommand.createChoice(settingsScreen, Strings.soundLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget pularity = KeyCommand.createChoice(settingsScreen, Strings.vibrateLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget smoz11 = KeyCommand.createChoice(settingsScreen, Strings.autoLoginLabel(), new String[]{Strings.yes(), Strings.no()});
            ChoiceWidget languageChoice = KeyCommand.createChoice(settingsScreen, Strings.languageLabel(), new String[]{"English", "Tiếng Việt"});
            smolz.setIndex(Fonts.bitmapFont ? 0 : 1);
            pularity.setIndex(App.vibrate ? 0 : 1);
            // Sound is inverted compared with the other toggles: index 1 means on, matching
            // SoundToggle.
            queralisation.setIndex(App.sound ? 1 : 0);
            smoz11.setIndex(App.online ? 0 : 1);
            languageChoice.setIndex(Strings.language);
            smoz1.setIndex(TextInput.caretSpeed);
            settingsScreen.selectItem(smolz);
            smoz11.listener = new AtlogToggle(smoz11);
            smoz1.listener = new CaretSpeedAction(smoz1);
            pularity.listener = new VibrateToggle(pularity);
            queralisation.listener = new SoundToggle(queralisation);
            // Font and language are applied only through the save action, with a restart notice.
            settingsScreen.centerKey = new KeyCommand(Strings.ok(), new SettingsSaveAction(smolz, languageChoice));
        }
        App.getNavigator().showScreen(settingsScreen);
        settingsScreen.startSlide(-1);
        App.getNavigator().showPending();
    }
    
    /**
     * Confirms before sending; the text shows prefix, id and the SMS number to send to.
     */
    public final void sendText(){
        App.getNavigator().closeDialog();
        App.getNavigator().showAlert((new StringBuffer()).append(Strings.smsConfirm()).append(App.smsPrefix).append(idField.getText()).append(" => ").append(App.openChat.getTitle()).toString(), new SendMessageAction(this));
    }
    
    /**
     * Focuses the first empty field instead of logging in; without agreement, asks first.
     */
    public final void submit(){
        Network.reset();
        if(idField.getText().equals("")) {
            selectItem(idField);
            return;
        }
        if(serverField.getText().equals("")) {
            selectItem(serverField);
            return;
        }
        if(ViTalk.isAgreed(idField.getText().toLowerCase().trim())) {
            register();
            return;
        } else{
            App.getNavigator().showAlert(Strings.agreement(), new RetryAction(this));
            return;
        }
    }
    
    /**
     * Clears contacts, shows a cancellable busy dialog and queues RegisterAction to run later.
     */
    public final void register(){
        ContactBook.clear();
        App.getNavigator().showDialog((new StringBuffer()).append(Strings.loggingIn()).append(idField.getText()).toString(), null, new KeyCommand(Strings.cancel(), new CancelRegisterAction(this)), null).showIcon = true;
        App.getNavigator().showLoading();
        App.getNavigator().pendingAction = new RegisterAction(this);
    }
}
