/*
 * Runs the main contact list: a FriendList fills the screen, a filter field appears only while the
 * user types, and the left key opens a nested menu of add, status, personal, info and action
 * entries. Each show method builds a CanvasForm or PromptScreen whose fields are centred with a
 * shared width rule, hands its inputs to command objects for OK and Cancel, and shows it through
 * App. handleInput turns typing into a live filter: a printable key opens the field, key slots 12,
 * 13 and 16 go to the list, and emptying the field closes it. Static fields hold session-wide user
 * data that other screens read and set.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Main friend-list screen. Typing brings up a filter field, and the left key opens the menu.
 */
public final class ContactListScreen extends CanvasForm {
   /**
    * Set back to null, with lastQuery, by clearCache.
    */
   public static int[] ownAvatar;
   public FriendList friendList;
   public static String userName;
   /**
    * Pre-fills the nickname dialog's field.
    */
   public static String defaultHint;
   /**
    * The nickname the user set last in this session (SetNicknameCommand).
    */
   public static String nickname;
   public static String shownName;
   /**
    * Status mode; 1 selects the first option of the status form's choice, and any other value
    * selects the second.
    */
   public static int mode;
   /**
    * Static, so building any ContactListScreen reloads it from the stored "onrank" flag, with true
    * as the default.
    */
   public static boolean rankEnabled;
   /**
    * The user's status message. Starts as "" so that the status form can set it as the text
    * without a null check.
    */
   public static String statusMessage = "";
   /**
    * Set back to null, with ownAvatar, by clearCache.
    */
   public static String lastQuery;
   public static byte level;
   public static String greeting;
   public static int pageCount;
   /**
    * Top-level items of the left-key menu, built once in the constructor and wrapped by menu.
    */
   private Vector entries;
   /**
    * Menu built from entries in the constructor.
    */
   public ActionMenu menu;
   /**
    * True while the filter field is on the form; set by the first printable key and cleared when
    * the field is emptied.
    */
   private boolean filtering;
   /**
    * Search field on the bottom row, added to the form only while filtering.
    */
   private final TextInput filterField;

   /**
    * Both fields are static, so this clears them for every list screen.
    */
   public static void clearCache() {
      ownAvatar = null;
      lastQuery = null;
   }

   /**
    * The ungrouped placeholder group cannot be renamed, so nothing opens while it is the current
    * group.
    */
   public final void showRenameDialog() {
      String groupName;
      if (!(groupName = this.friendList.getCurrentGroupName()).equals(Strings.ungroupedLabel())) {
         PromptScreen dialog;
         (dialog = new PromptScreen(Strings.renameGroupTitle(), Strings.renameGroupPrompt() + "\"" + this.friendList.getCurrentGroupName() + "\"")).field.setText(groupName);
         // The old name goes to RenameConfirmAction along with the dialog, so the command knows
         // which group to change.
         dialog.setOkAction(new RenameConfirmAction(this, dialog, groupName));
         App.getInstance().push(dialog);
         App.getInstance().show();
      }
   }

   /**
    * Prompt for a new group's name; AddGroupCommand gets the dialog to act on when OK runs.
    */
   public final void showNewGroupDialog() {
      PromptScreen dialog;
      (dialog = new PromptScreen(Strings.newGroupTitle(), Strings.newGroupPrompt())).setOkAction(new AddGroupCommand(this, dialog));
      App.getInstance().push(dialog);
      App.getInstance().show();
   }

   /**
    * kind 0 opens the screen found under this name, using its title; kind 1 opens the add-friend
    * form pre-filled with the name; any other kind does nothing.
    */
   public final void openEntry(String name, int kind) {
      if (kind == 0) {
         CanvasForm screen = App.getInstance().findScreen(name);
         App.getInstance().openScreen(screen.screenTitle);
      } else {
         if (kind == 1) {
            this.showAddFriendForm(name);
         }

      }
   }

   /**
    * Builds the one-field form that joins a chat room.
    */
   public final void showJoinRoomForm() {
      CanvasForm form;
      (form = new CanvasForm()).screenTitle = Strings.joinRoomTitle();
      // Width rule shared by all forms here: the screen width less 30, then clamped.
      int fieldWidth = CanvasForm.screenWidth - 30;
      // Any width over 150 becomes 180, so it can grow: a 200-pixel screen gives 170, which
      // becomes 180.
      if (fieldWidth > 150) {
         fieldWidth = 180;
      }

      // A 128-pixel screen gives 98, raised to 100.
      if (fieldWidth < 100) {
         fieldWidth = 100;
      }

      // Shift binds looser than minus, so this centres the field: (240 - 180) >> 1 = 30.
      int left = CanvasForm.screenWidth - fieldWidth >> 1;
      Widget roomLabel = new TextItem(Strings.newEntryLabel(), left, 10, Fonts.height);
      // The input sits one pixel under the label, which starts at y 10.
      int top = 10 + (1 + roomLabel.height);
      TextInput roomInput;
      (roomInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
      roomInput.setMaxLength(100);
      roomInput.setText("");
      form.addItem(roomLabel);
      form.addItem(roomInput);
      form.selectItem(roomInput);
      // OK hands the input and the form to JoinRoomCommand; Cancel hands the form to
      // CancelJoinRoomCommand.
      form.centerKey = new KeyCommand(Strings.okLabel(), new JoinRoomCommand(this, roomInput, form));
      form.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelJoinRoomCommand(this, form));
      App.getInstance().push(form);
      App.getInstance().show();
   }

   /**
    * Shows the friend list of the second network, creating it on first use and resetting input
    * when it was not shown yet.
    */
   public static void openYahooList() {
      // A list already shown is only re-shown; no input reset and no title change.
      if (App.getInstance().mainMenu != null && App.getInstance().mainMenu.list.updated) {
         // Pushed before it is shown, as on the first path.
         App.getInstance().push(App.getInstance().mainMenu);
         App.getInstance().showScreen(App.getInstance().mainMenu);
      } else {
         InputHandler.clear();
         // The title is set only on this path, when the list is not marked shown.
         InputHandler.canvas.setTitle(Strings.screenTitle());
         if (App.getInstance().mainMenu == null) {
            // Created on first use; later calls reuse the same YahooScreen.
            App.getInstance().mainMenu = new YahooScreen();
         }

         // Marks the list shown so the next call takes the short path.
         App.getInstance().mainMenu.list.updated = true;
         App.getInstance().push(App.getInstance().mainMenu);
         App.getInstance().showScreen(App.getInstance().mainMenu);
      }
   }

   /**
    * Add-friend form: friend ID, group text and a group picker that fills the group text.
    */
   public final void showAddFriendForm(String name) {
      // Remembers the top offset in App.savedTopOffset before the form replaces the view.
      App.savedTopOffset = App.getInstance().getTopOffset();
      // Same width rule as the join form: over 150 becomes 180, under 100 becomes 100.
      CanvasForm form;
      (form = new CanvasForm()).screenTitle = Strings.editorTitle();
      int fieldWidth = CanvasForm.screenWidth - 30;
      if (fieldWidth > 150) {
         fieldWidth = 180;
      }

      if (fieldWidth < 100) {
         fieldWidth = 100;
      }

      // Centres the field, e.g. a 176-pixel screen keeps 146 and gets left (176 - 146) >> 1 = 15.
      int left = CanvasForm.screenWidth - fieldWidth >> 1;
      Widget nameLabel = new TextItem(Strings.friendIdLabel(), left, 10, Fonts.height);
      int top = 10 + (1 + nameLabel.height);
      TextInput nameInput;
      (nameInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
      nameInput.setText(name);
      top += nameInput.height + 5;
      Widget groupLabel = new TextItem(Strings.groupLabel(), left, top, Fonts.height);
      top += groupLabel.height + 1;
      TextInput groupInput;
      (groupInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
      // The current group fills the text and also selects the picker item.
      String groupName = this.friendList.getCurrentGroupName();
      groupInput.setText(groupName);
      // An empty or ungrouped current group defaults the text to "Friends".
      if (groupInput.getText().equals("") || groupInput.getText().equals(Strings.ungroupedLabel())) {
         groupInput.setText("Friends");
      }

      top += groupInput.height + 5;
      Widget groupListLabel = new TextItem(Strings.groupListLabel(), left, top, Fonts.height);
      top += groupListLabel.height + 1;
      ChoiceWidget groupChoice;
      (groupChoice = new ChoiceWidget(this.friendList.getGroupNames(), left, top, fieldWidth, Fonts.height + 6)).selectItem(groupName);
      groupChoice.listener = new CopyGroupChoiceCommand(this, groupInput, groupChoice);
      form.addItem(nameLabel);
      form.addItem(nameInput);
      form.addItem(groupLabel);
      form.addItem(groupInput);
      form.addItem(groupListLabel);
      form.addItem(groupChoice);
      form.selectItem(nameInput);
      // OK gets both inputs and the form; Cancel gets only the form.
      form.centerKey = new KeyCommand(Strings.okLabel(), new AddFriendCommand(this, nameInput, groupInput, form));
      form.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelAddFriendAction(this, form));
      // This form is shown with display, while the other forms here are pushed.
      App.instance.display(form);
      App.getInstance().show();
   }

   /**
    * Form that moves a contact, given by ID, to a group; its own menu offers paste and cancel.
    */
   public final void showMoveByIdForm() {
      CanvasForm form;
      (form = new CanvasForm()).screenTitle = Strings.moveToGroupTitle();
      // Same width clamp as the other forms.
      int fieldWidth = CanvasForm.screenWidth - 30;
      if (fieldWidth > 150) {
         fieldWidth = 180;
      }

      if (fieldWidth < 100) {
         fieldWidth = 100;
      }

      int left = CanvasForm.screenWidth - fieldWidth >> 1;
      Widget idLabel = new TextItem(Strings.contactIdLabel(), left, 10, Fonts.height);
      // The gap under the label is 5 pixels here, where most forms use 1.
      int top = 10 + (5 + idLabel.height);
      TextInput idInput;
      (idInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
      top += idInput.height + 5;
      Widget groupListLabel = new TextItem(Strings.profileGroupLabel(), left, top, Fonts.height);
      top += groupListLabel.height + 1;
      ChoiceWidget groupChoice;
      (groupChoice = new ChoiceWidget(this.friendList.getGroupNames(), left, top, fieldWidth, Fonts.height + 6)).selectItem(this.friendList.getCurrentGroupName());
      form.addItem(idLabel);
      form.addItem(idInput);
      form.addItem(groupListLabel);
      form.addItem(groupChoice);
      form.selectItem(idInput);
      form.centerKey = new KeyCommand(Strings.okLabel(), new SaveNameTask(this, idInput, groupChoice, form));
      Vector items;
      (items = new Vector()).addElement(new KeyCommand(Strings.profileActionLabel(), new PasteContactIdAction(this, idInput)));
      items.addElement(new KeyCommand(Strings.cancelLabel(), new CloseMoveByIdFormAction(this, form)));
      ActionMenu profileMenu = new ActionMenu(items);
      // The left key opens that two-item menu instead of cancelling directly.
      form.leftKey = new KeyCommand("Menu", new ShowMoveByIdMenuAction(this, profileMenu));
      App.getInstance().push(form);
      App.getInstance().show();
   }

   /**
    * Moves the selected contact to another group; nothing opens when the placeholder "no contact"
    * row is selected.
    */
   public final void showMoveToGroupForm() {
      String contactName;
      // The selected row must be a real contact; the placeholder row's label is compared by value.
      if (!(contactName = this.friendList.getSelectedRow().name).equals(Strings.noContactLabel())) {
         CanvasForm form;
         (form = new CanvasForm()).screenTitle = Strings.settingsTitle();
         // Same width clamp as the other forms.
         int fieldWidth = CanvasForm.screenWidth - 30;
         if (fieldWidth > 150) {
            fieldWidth = 180;
         }

         if (fieldWidth < 100) {
            fieldWidth = 100;
         }

         int left = CanvasForm.screenWidth - fieldWidth >> 1;
         // Header line: the contact prefix followed by the fixed contact name.
         Widget titleLabel = new TextItem(Strings.contactPrefix() + contactName, left, 10, Fonts.height);
         int top = 10 + (5 + titleLabel.height);
         Widget groupLabel = new TextItem(Strings.groupLabel(), left, top, Fonts.height);
         top += groupLabel.height + 1;
         TextInput groupInput;
         (groupInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
         // The text defaults like the add-friend form: an empty or ungrouped group shows
         // "Friends".
         String groupName = this.friendList.getCurrentGroupName();
         groupInput.setText(groupName);
         if (groupInput.getText().equals("") || groupInput.getText().equals(Strings.ungroupedLabel())) {
            groupInput.setText("Friends");
         }

         top += groupInput.height + 5;
         Widget groupListLabel = new TextItem(Strings.groupListLabel(), left, top, Fonts.height);
         top += groupListLabel.height + 1;
         ChoiceWidget groupChoice;
         (groupChoice = new ChoiceWidget(this.friendList.getGroupNames(), left, top, fieldWidth, Fonts.height + 6)).selectItem(groupName);
         // Picking a group runs ApplyTextAction with the text input and the picker.
         groupChoice.listener = new ApplyTextAction(this, groupInput, groupChoice);
         form.addItem(titleLabel);
         form.addItem(groupLabel);
         form.addItem(groupInput);
         form.addItem(groupListLabel);
         form.addItem(groupChoice);
         // Focus starts on the group text, since the contact cannot be changed here.
         form.selectItem(groupInput);
         // The command receives the new group text, the old group name and the contact name.
         form.centerKey = new KeyCommand(Strings.okLabel(), new MoveToGroupCommand(this, groupInput, form, groupName, contactName));
         form.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelMoveToGroupCommand(this, form));
         App.getInstance().push(form);
         App.getInstance().show();
      }

   }

   /**
    * Status form: the status message and an Online/Invisible choice.
    */
   public final void showStatusForm() {
      CanvasForm form;
      (form = new CanvasForm()).screenTitle = Strings.statusTitle();
      // Same width clamp as the other forms.
      int fieldWidth = CanvasForm.screenWidth - 30;
      if (fieldWidth > 150) {
         fieldWidth = 180;
      }

      if (fieldWidth < 100) {
         fieldWidth = 100;
      }

      int left = CanvasForm.screenWidth - fieldWidth >> 1;
      Widget statusLabel = new TextItem(Strings.statusMessageLabel(), left, 10, Fonts.height);
      int top = 10 + (1 + statusLabel.height);
      TextInput statusInput;
      (statusInput = new TextInput()).setBounds(left, top, fieldWidth, Fonts.height + 6);
      // Status messages are capped at 255 characters.
      statusInput.setMaxLength(255);
      // Pre-filled with the current status message.
      statusInput.setText(statusMessage);
      // A 10-pixel gap separates the message from the mode choice.
      top += statusInput.height + 10;
      Widget modeLabel = new TextItem(Strings.statusTitle(), left, top, Fonts.height);
      top += modeLabel.height + 1;
      ChoiceWidget modeChoice = new ChoiceWidget(new String[]{Strings.firstOption(), Strings.secondOption()}, left, top, fieldWidth, Fonts.height + 6);
      // Maps mode to the choice: mode 1 gives index 0, and mode 0 or any other value gives index
      // 1.
      modeChoice.setIndex(mode == 1 ? 0 : 1);
      // Changing the choice runs NoopCommand; SaveStatusCommand receives the choice and the input
      // on OK.
      modeChoice.listener = new NoopCommand(this);
      form.addItem(statusLabel);
      form.addItem(statusInput);
      form.addItem(modeLabel);
      form.addItem(modeChoice);
      form.selectItem(statusInput);
      form.centerKey = new KeyCommand(Strings.okLabel(), new SaveStatusCommand(this, statusInput, modeChoice, form));
      form.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelStatusCommand(this, form));
      App.getInstance().push(form);
      App.getInstance().show();
   }

   /**
    * Change-password form with three two-line text inputs.
    */
   protected final void showPasswordForm() {
      CanvasForm form;
      (form = new CanvasForm()).screenTitle = Strings.changePasswordTitle();
      // Same width clamp as the other forms.
      int fieldWidth = CanvasForm.screenWidth - 30;
      if (fieldWidth > 150) {
         fieldWidth = 180;
      }

      if (fieldWidth < 100) {
         fieldWidth = 100;
      }

      int left = CanvasForm.screenWidth - fieldWidth >> 1;
      Widget currentPasswordLabel = new TextItem(Strings.currentPasswordLabel(), left, 10, Fonts.height);
      int top = 10 + (1 + currentPasswordLabel.height);
      TextInput currentPasswordInput;
      (currentPasswordInput = new TextInput()).setLines(2);
      currentPasswordInput.setBounds(left, top, fieldWidth, Fonts.height + 6);
      // The password fields are spaced 6 pixels apart, one more than the other forms use.
      top += currentPasswordInput.height + 6;
      Widget newPasswordLabel = new TextItem(Strings.newPasswordLabel(), left, top, Fonts.height);
      top += newPasswordLabel.height + 1;
      TextInput newPasswordInput;
      (newPasswordInput = new TextInput()).setLines(2);
      newPasswordInput.setBounds(left, top, fieldWidth, Fonts.height + 6);
      top += newPasswordInput.height + 6;
      Widget confirmPasswordLabel = new TextItem(Strings.confirmNewPasswordLabel(), left, top, Fonts.height);
      top += newPasswordLabel.height + 1;
      TextInput confirmPasswordInput;
      (confirmPasswordInput = new TextInput()).setLines(2);
      confirmPasswordInput.setBounds(left, top, fieldWidth, Fonts.height + 6);
      form.addItem(currentPasswordLabel);
      form.addItem(currentPasswordInput);
      form.addItem(newPasswordLabel);
      form.addItem(newPasswordInput);
      form.addItem(confirmPasswordLabel);
      form.addItem(confirmPasswordInput);
      form.selectItem(currentPasswordInput);
      // All three inputs and the form go to ChangePasswordCommand on OK.
      form.centerKey = new KeyCommand(Strings.okLabel(), new ChangePasswordCommand(this, currentPasswordInput, newPasswordInput, confirmPasswordInput, form));
      form.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelChangePasswordCommand(this, form));
      App.getInstance().push(form);
      App.getInstance().show();
   }

   /**
    * The prompt starts with defaultHint; SetNicknameCommand gets the dialog on OK.
    */
   protected final void showNicknameDialog() {
      PromptScreen dialog;
      (dialog = new PromptScreen(Strings.nicknameTitle(), Strings.nicknameTitle())).field.setText(defaultHint);
      dialog.setOkAction(new SetNicknameCommand(this, dialog));
      App.getInstance().push(dialog);
      App.getInstance().show();
   }

   /**
    * Adds a group with this name to the list, in the given state (0 open, 1 folded), unless the
    * list has it already; the server learns of the group when a contact is put in it.
    */
   public final void addGroup(String name, int state) {
      // With no contact data nothing is added, but the list screen is still shown.
      ContactBook book = this.friendList.getFriendData();
      // A duplicate name adds nothing, so calling this twice leaves one group.
      if (book != null && !this.friendList.hasGroup(name)) {
         ContactGroup group = new ContactGroup(name);
         group.setFoldState(state);
         book.addGroup(group);
         // Rows are rebuilt so the new group shows at once.
         this.friendList.rebuildRows();
      }

      App.getInstance().showScreen(this);
   }

   /**
    * Opens the chat with the named contact, making its tab on first use.
    */
   public final void openChat(String name) {
      App.getInstance().showChat(App.getInstance().getChat(name));
   }

   /**
    * The selected contact's menu is the list's own context menu (chat, info, album, move, remove,
    * more), opened as the select key opens it.
    */
   public final void showContactMenu() {
      // Key slot 16, the same one handleInput passes to the list while filtering.
      this.friendList.handleKey(16);
   }

   /**
    * Menu for the selected group: add a contact to it, rename it, remove it when empty, or make a
    * new group.
    */
   public final void showGroupMenu() {
      // Remove uses the same command as the action menu's remove-friend entry.
      Vector items = new Vector();
      items.addElement(new KeyCommand(Strings.editorTitle(), new ShowAddFriendCommand(this)));
      items.addElement(new KeyCommand(Strings.renameGroupTitle(), new RenameGroupCommand(this)));
      items.addElement(new KeyCommand(Strings.removeLabel(), new RemoveContactOrGroupCommand(this)));
      items.addElement(new KeyCommand(Strings.newGroupTitle(), new ShowNewGroupCommand(this)));
      App.getInstance().showMenu(new ActionMenu(items), 0);
   }

   /**
    * Builds the list screen, the hidden filter field and the whole left-key menu tree.
    */
   public ContactListScreen() {
      rankEnabled = ViTalk.loadFlag("onrank", true);
      this.locked = true;
      this.screenTitle = Strings.mainTitle();
      this.filterField = new TextInput();
      this.filterField.enabled = true;
      // The field's bottom edge is 5 pixels above the soft-key bar: y + height = screenHeight -
      // softKeyHeight - 5.
      this.filterField.setBounds(0, CanvasForm.screenHeight - App.softKeyHeight - Fonts.height - 11, CanvasForm.screenWidth - 6, Fonts.height + 6);
      // The list spans the screen inset by 1 pixel down to the soft keys, so the filter field
      // overlaps its lower rows.
      this.friendList = new FriendList(1, 1, CanvasForm.screenWidth - 3, CanvasForm.screenHeight - 3 - App.softKeyHeight, true);
      this.friendList.readOnly = false;
      this.friendList.updated = true;
      this.addItem(this.friendList);
      this.selectItem(this.friendList);
      this.entries = new Vector();
      this.entries.addElement(new KeyCommand(Strings.editorTitle(), new ShowAddFriendCommand(this)));
      this.entries.addElement(new KeyCommand(Strings.statusTitle(), new ShowStatusCommand(this)));
      // Sub-menus are KeyCommands with a null action and a subMenu attached.
      Vector personalItems;
      (personalItems = new Vector()).addElement(new KeyCommand(Strings.soundLabel(), new ToggleOfflineCommand(this)));
      personalItems.addElement(new KeyCommand("Avatar", new ToggleRankingCommand(this)));
      KeyCommand personalMenu;
      (personalMenu = new KeyCommand(Strings.personalMenuLabel(), null)).subMenu = new ActionMenu(personalItems);
      this.entries.addElement(personalMenu);
      Vector infoItems;
      (infoItems = new Vector()).addElement(new KeyCommand(Strings.nicknameTitle(), new ShowNicknameCommand(this)));
      infoItems.addElement(new KeyCommand(Strings.changePasswordTitle(), new ShowChangePasswordCommand(this)));
      KeyCommand infoMenu;
      (infoMenu = new KeyCommand(Strings.infoMenuLabel(), null)).subMenu = new ActionMenu(infoItems);
      this.entries.addElement(infoMenu);
      Vector actionItems;
      (actionItems = new Vector()).addElement(new KeyCommand(Strings.optionsLabel(), new ShowSelectionMenuCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.removeFriendLabel(), new RemoveContactOrGroupCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.logoutLabel(), new LogoutCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.newGroupLabel(), new ShowNewGroupCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.joinRoomTitle(), new ShowJoinRoomCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.conferenceLabel(), new ConferenceCommand(this)));
      actionItems.addElement(new KeyCommand(Strings.moveToGroupTitle(), new ShowMoveToGroupCommand(this)));
      KeyCommand actionsMenu;
      (actionsMenu = new KeyCommand(Strings.actionsMenuLabel(), null)).subMenu = new ActionMenu(actionItems);
      this.entries.addElement(actionsMenu);
      // The last top-level entry closes the contact list.
      this.entries.addElement(new KeyCommand(Strings.chatListLabel(), new CloseContactsCommand(this)));
      this.menu = new ActionMenu(this.entries);
      // The left key opens this menu.
      this.leftKey = new KeyCommand("Menu", new ShowContactsMenuCommand(this));
   }

   /**
    * Logs out through the protocol, then removes the pending names from the app's friends.
    */
   public static void logout() {
      Protocol.logout();
      App.instance.removeFriends(App.pendingNames);
   }

   /**
    * Empties, then nulls, the row vector and leaves select mode; an already null vector only gets
    * the null and select-mode steps.
    */
   public final void clearRows() {
      if (this.friendList.rows != null) {
         this.friendList.rows.removeAllElements();
      }

      this.friendList.rows = null;
      this.friendList.setSelectMode(false);
   }

   /**
    * Returns true in every case.
    */
   public final boolean handleInput(boolean[] keys, boolean[] keyStates, int[] keyCodes) {
      // typing a printable character opens the search field over the list
      if (keyCodes[0] > 32 && !this.filtering) {
         // The field starts empty; the typed key reaches it in super.handleInput below.
         this.filterField.setText("");
         this.addItem(this.filterField);
         this.selectItem(this.filterField);
         this.filtering = true;
      }

      // Text before this key, compared afterwards to see if the filter must change.
      String previousText = "";
      if (this.filtering) {
         // These slots go only to the list and are cleared, so super.handleInput does not pass
         // them to the field.
         if (keys[12]) {
            keys[12] = false;
            this.friendList.handleKey(12);
         } else if (keys[13]) {
            keys[13] = false;
            this.friendList.handleKey(13);
         } else if (keys[16]) {
            keys[16] = false;
            this.friendList.handleKey(16);
         }

         previousText = this.filterField.getText();
      }

      super.handleInput(keys, keyStates, keyCodes);
      if (this.filtering) {
         // Deleting the last character closes the filter and returns focus to the list.
         if (this.filterField.getText().equals("")) {
            this.selectItem(this.friendList);
            this.removeItem(this.filterField);
            this.filtering = false;
         }

         // Still runs right after closing, so emptying the field calls setFilter("") and lifts the
         // filter; typing "a" as the first key changes "" to "a".
         if (!this.filterField.getText().equals(previousText)) {
            this.friendList.setFilter(this.filterField.getText());
         }
      }

      return true;
   }

   /**
    * Layout only updates the list's scroll indicator.
    */
   public final void layoutItems() {
      this.friendList.updateScrollIndicator();
   }

   /**
    * The list paints its own overlay.
    */
   public final void paintScrollIndicator(Graphics graphics) {
      this.friendList.paintOverlay(graphics);
   }
}
