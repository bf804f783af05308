/*
 * Builds the home menu. The constructor computes a vertical offset, builds the command menu and
 * fills a 15-slot icon grid. openSlot turns a grid slot into a screen switch or a service request.
 * Most slots first search the ids that addOpenPage records, and re-show that service screen
 * instead of requesting it again. handleInput drops keys 12 and 13 while the text box is being
 * edited, and closeTextBox removes the box and gives focus back to the grid.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen with a grid of services and a text entry box.
 */
public final class HomeScreen extends RadioGroup {
   static KeyCommand aboutCommand;
   /**
    * Points at the most recently constructed home screen.
    */
   public static HomeScreen instance;
   public ImageGrid grid;
   /**
    * One flag per grid slot, 0 to 14, set true when the grid is built and by openSlot and
    * addOpenPage.
    */
   public boolean[] selectable;
   private int topY;
   /**
    * Service ids of open pages, stored as Integer and allowed to repeat.
    */
   private Vector openPageIds;
   private Vector commands;
   ActionMenu commandMenu;
   TextInput textBox;
   /**
    * While true, handleInput drops keys 12 and 13.
    */
   boolean isEditing;

   static {
      aboutCommand = new KeyCommand(Strings.aboutLabel(), new AboutAction());
   }

   public HomeScreen() {
      textBox = null;
      screenTitle = "Vitalk";
      instance = this;
      int logoHeight = SmileyText.logoImage.getHeight();
      int contentHeight;
      // The content height is four rows of height plus 6 (the shift by 2 multiplies by four),
      // three text lines, 14, the logo and 5. With height 12 and a 40-pixel logo that is 72 + 36 +
      // 14 + 40 + 5 = 167. On a 320-pixel screen with a 30-pixel footer, (290 - 167) >> 1 = 61 is
      // then added below the header.
      if ((contentHeight = (Fonts.height + 6 << 2) + Fonts.height * 3 + 14 + logoHeight + 5) <= CanvasForm.screenHeight - App.footerHeight) {
         this.topY = App.headerHeight + (CanvasForm.screenHeight - App.footerHeight - contentHeight >> 1);
      } else {
         this.topY = App.headerHeight + 5;
      }

      // nextY is measured from below the header, so headerHeight is taken back out.
      this.nextY = logoHeight + this.topY - App.headerHeight;
      KeyCommand introCommand = new KeyCommand(Strings.settingsLabel(), new OpenSettingsAction(this));
      KeyCommand entryCommand = new KeyCommand(Strings.newEntryLabel(), new NewEntryAction(this));
      KeyCommand resetCommand = new KeyCommand(Strings.resetLabel(), new ConfirmResetAction(this));
      this.commands = new Vector();
      this.commands.addElement(aboutCommand);
      this.commands.addElement(entryCommand);
      this.commands.addElement(LoginScreen.callSupportCommand);
      this.commands.addElement(introCommand);
      this.commands.addElement(resetCommand);
      this.commandMenu = new ActionMenu(this.commands);
      this.leftKey = new KeyCommand("Menu", new OpenHomeMenuAction(this));
      this.buildGrid();
   }

   private void buildGrid() {
      // The 15 labels pair with the 15 icons by index.
      String[] labels = new String[]{Strings.slotLabel0(), Strings.slotLabel1(), "Yahoo!", Strings.slotLabel3(), "Huni", Strings.slotLabel5(), Strings.slotLabel6(), Strings.slotLabel7(), Strings.slotLabel8(), Strings.slotLabel9(), Strings.slotLabel10(), Strings.slotLabel11(), "Top", Strings.slotLabel13(), Strings.slotLabel14()};

      try {
         Image[] icons = new Image[15];

         for(byte index = 0; index < 15; ++index) {
            // Loads /mn0.png through /mn14.png in slot order.
            icons[index] = Image.createImage(new StringBuffer("/mn").append(index).append(".png").toString());
         }

         // Cell size comes from the first icon.
         ImageGrid newGrid = this.grid = new ImageGrid(0, CanvasForm.topMargin + 3, CanvasForm.screenWidth - 3, CanvasForm.screenHeight - 3 - App.footerHeight, 15, labels, null, null, icons[0].getWidth(), icons[0].getHeight(), true);
         newGrid.images = icons;
         System.gc();
      } catch (IOException e) {
      }

      this.addItem(this.grid);
      this.selectItem(this.grid);
      // Every slot starts out selectable.
      this.selectable = new boolean[15];

      for(byte index = 0; index < 15; ++index) {
         this.selectable[index] = true;
      }

      // Open-page records start empty each time the grid is built.
      this.openPageIds = new Vector();
      Widget gridWidget = this.grid;
      KeyCommand selectCommand = new KeyCommand(Strings.selectLabel(), new SelectSlotAction(this));
      // The grid's select key runs SelectSlotAction.
      gridWidget.selectCommand = selectCommand;
   }

   public final boolean handleInput(boolean[] keys, boolean[] previousKeys, int[] keyCodes) {
      // Up and down keys are ignored while the text box is being edited.
      if(this.isEditing) {
         // If both keys are set, only key 12 is cleared in this call.
         if(keys[12]) {
            keys[12] = false;
         } else if(keys[13]) {
            keys[13] = false;
         }
      }

      return super.handleInput(keys, previousKeys, keyCodes);
   }

   public final void openSlot(int slot) {
      App app = App.instance;
      // Every slot except 6 first shows a loading popup whose close key runs CloseLoadingAction.
      if(slot != 6) {
         String message = Strings.loadingMessage();
         KeyCommand closeCommand = new KeyCommand(Strings.closeLabel(), new CloseLoadingAction(this, app));
         PopupDialog popup = app.showPopup(message, (Image)null, closeCommand, (KeyCommand)null);
         popup.showIcon = true;
      }

      System.gc();
      switch(slot) {
      case 0:
         // Slots 0 to 2 reuse their screen if the app already holds it, otherwise they open or
         // request it.
         if(app.hasScreen(app.primaryScreen)) {
            app.showScreen(app.primaryScreen);
            app.closeDialog();
            this.selectable[slot] = true;
         } else {
            // The primary screen is set up and shown only when a session is active after the
            // request.
            Protocol.requestHomeService(5017);
            if(App.sessionActive) {
               app.initScreen(app.primaryScreen);
               app.showScreen(app.primaryScreen);
            }
         }
         break;
      case 1:
         if(app.hasScreen(app.secondaryScreen)) {
            app.showScreen(app.secondaryScreen);
            app.closeDialog();
            this.selectable[slot] = true;
         } else {
            app.openSecondary();
            Protocol.requestHomeService(36);
            this.selectable[slot] = true;
         }
         break;
      case 2:
         if(app.hasScreen(app.yahooScreen)) {
            app.showScreen(app.yahooScreen);
            app.closeDialog();
            this.selectable[slot] = true;
         } else {
            app.openYahoo();
            this.selectable[slot] = true;
         }
         break;
      case 3:
         // Slots 3 to 12 and 14 show a recorded page if one exists, otherwise they request a
         // service. Slot 4, for example, looks for id 5000 and, if it is not recorded, requests
         // 5018.
         if(this.showOpenPage(123456789)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5009);
         }
         break;
      case 4:
         if(this.showOpenPage(5000)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5018);
         }
         break;
      case 5:
         if(this.showOpenPage(6100)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5019);
         }
         break;
      case 6:
         if(this.showOpenPage(888888)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(321);
         }
         break;
      case 7:
         if(this.showOpenPage(8888186)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5025);
         }
         break;
      case 8:
         if(this.showOpenPage(7200)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5021);
         }
         break;
      case 9:
         if(this.showOpenPage(8888185)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5028);
         }
         break;
      case 10:
         if(this.showOpenPage(8888184)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5026);
         }
         break;
      case 11:
         if(this.showOpenPage(8888187)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5024);
         }
         break;
      case 12:
         if(this.showOpenPage(2011)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5027);
         }
         break;
      case 13:
         // Slot 13 always requests without checking the records.
         this.selectable[slot] = true;
         Protocol.requestHomeService(5020);
         break;
      case 14:
         if(this.showOpenPage(8888193)) {
            this.selectable[slot] = true;
         } else {
            Protocol.requestHomeService(5029);
         }
      }

   }

   // Shows the service screen if its id has been recorded.
   private boolean showOpenPage(int serviceId) {
      // Linear search; the first match shows its service screen and closes the open dialog, such
      // as the loading popup.
      int count = this.openPageIds.size();

      for(int index = 0; index < count; ++index) {
         Integer recorded = (Integer)this.openPageIds.elementAt(index);
         if(recorded.intValue() == serviceId) {
            App.instance.showScreen(App.instance.getServiceScreen(serviceId));
            App.instance.closeDialog();
            return true;
         }
      }

      return false;
   }

   public final void addOpenPage(int serviceId) {
      // Lazily recreates the list if it is not there yet.
      if(this.openPageIds == null) {
         this.openPageIds = new Vector();
      }

      Integer recorded = new Integer(serviceId);
      this.openPageIds.addElement(recorded);
      // Each known id marks its slot selectable; 900017 maps to slot 13, and other ids are
      // recorded without setting any flag.
      if(serviceId == 123456789) {
         this.selectable[3] = true;
      } else if(serviceId == 5000) {
         this.selectable[4] = true;
      } else if(serviceId == 6100) {
         this.selectable[5] = true;
      } else if(serviceId == 888888) {
         this.selectable[6] = true;
      } else if(serviceId == 8888186) {
         this.selectable[7] = true;
      } else if(serviceId == 7200) {
         this.selectable[8] = true;
      } else if(serviceId == 8888185) {
         this.selectable[9] = true;
      } else if(serviceId == 8888184) {
         this.selectable[10] = true;
      } else if(serviceId == 8888187) {
         this.selectable[11] = true;
      } else if(serviceId == 2011) {
         this.selectable[12] = true;
      } else if(serviceId == 900017) {
         this.selectable[13] = true;
      } else if(serviceId == 8888193) {
         this.selectable[14] = true;
      }

   }

   /**
    * Only the first matching entry is removed, so duplicates of the id stay.
    */
   public final void removeOpenPage(int serviceId) {
      int count = this.openPageIds.size();

      for(int index = 0; index < count; ++index) {
         Integer recorded = (Integer)this.openPageIds.elementAt(index);
         if(recorded.intValue() == serviceId) {
            // Returning right away matters, because the removal shifts later elements and shrinks
            // the list below count.
            this.openPageIds.removeElement(recorded);
            return;
         }
      }

   }

   public final void paint(Graphics g) {
      super.paint(g);
   }

   public final void layoutItems() {
      // Layout only refreshes the grid's scroll indicator.
      this.grid.updateScrollIndicator();
   }

   public final void paintScrollIndicator(Graphics g) {
      // Delegates to the grid's overlay.
      this.grid.paintOverlay(g);
   }

   static void closeTextBox(HomeScreen home) {
      // textBox must already exist, since the constructor leaves it null; focus returns to the
      // grid and the text is cleared for next time.
      home.removeItem(home.textBox);
      home.selectItem(home.grid);
      home.textBox.setText("");
      home.isEditing = false;
   }
}
