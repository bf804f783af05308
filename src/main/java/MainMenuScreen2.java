import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen with a grid of services and a text entry box.
 */
public final class MainMenuScreen2 extends RadioGroup {
   static WidgetFactory helpCommand;
   public static MainMenuScreen2 instance;
   public ImageGrid grid;
   public boolean[] unlocked;
   private int topY;
   private Vector unlockedIds;
   private Vector commands;
   ActionMenu menuBar;
   TextInput textBox;
   boolean isEditing;

   static {
      helpCommand = new WidgetFactory(Strings.aboutLabel(), new AboutAction());
   }

   public MainMenuScreen2() {
      textBox = null;
      rawText = "Vitalk";
      instance = this;
      int logoHeight = SmileyText.logoImage.getHeight();
      int contentHeight;
      // Content height is four rows of Fonts.height + 6, plus three text lines, the logo and 19
      // pixels of padding. It is centred when it fits above the footer; otherwise it starts 5
      // pixels below the header.
      if ((contentHeight = (Fonts.height + 6 << 2) + Fonts.height * 3 + 14 + logoHeight + 5) <= Form2.screenHeight - App.footerHeight) {
         this.topY = App.headerHeight + (Form2.screenHeight - App.footerHeight - contentHeight >> 1);
      } else {
         this.topY = App.headerHeight + 5;
      }

      this.nextY = logoHeight + this.topY - App.headerHeight;
      WidgetFactory introCommand = new WidgetFactory(Strings.introLabel(), new ShowIntroAction(this));
      WidgetFactory entryCommand = new WidgetFactory(Strings.newEntryLabel(), new NewEntryAction(this));
      WidgetFactory resetCommand = new WidgetFactory(Strings.resetLabel(), new ConfirmResetAction(this));
      this.commands = new Vector();
      this.commands.addElement(helpCommand);
      this.commands.addElement(entryCommand);
      this.commands.addElement(MainScreen2.mainCommand);
      this.commands.addElement(introCommand);
      this.commands.addElement(resetCommand);
      this.menuBar = new ActionMenu(this.commands);
      this.leftKey = new WidgetFactory("Menu", new OpenListAction(this));
      // buildGrid must run last, since it adds the grid and its select command to this screen.
      this.buildGrid();
   }

   private void buildGrid() {
      String[] labels = new String[]{Strings.slotLabel0(), Strings.slotLabel1(), "Yahoo!", Strings.slotLabel3(), "Huni", Strings.slotLabel5(), Strings.slotLabel6(), Strings.slotLabel7(), Strings.slotLabel8(), Strings.slotLabel9(), Strings.slotLabel10(), Strings.slotLabel11(), "Top", Strings.slotLabel13(), Strings.slotLabel14()};

      try {
         Image[] icons = new Image[15];

         // The images /mn0.png to /mn14.png must exist. If one fails to load, grid stays null and
         // the addItem below receives null.
         for(byte index = 0; index < 15; ++index) {
            icons[index] = Image.createImage(new StringBuffer("/mn").append(index).append(".png").toString());
         }

         ImageGrid newGrid = this.grid = new ImageGrid(0, Form2.topMargin + 3, Form2.screenWidth - 3, Form2.screenHeight - 3 - App.footerHeight, 15, labels, null, null, icons[0].getWidth(), icons[0].getHeight(), true);
         newGrid.images = icons;
         System.gc();
      } catch (IOException e) {
      }

      this.addItem(this.grid);
      this.selectItem(this.grid);
      this.unlocked = new boolean[15];

      // Every slot starts selectable. SelectSlotAction clears a slot's flag while that slot is
      // opening.
      for(byte index = 0; index < 15; ++index) {
         this.unlocked[index] = true;
      }

      this.unlockedIds = new Vector();
      Widget gridWidget = this.grid;
      WidgetFactory selectCommand = new WidgetFactory(Strings.selectLabel(), new SelectSlotAction(this));
      gridWidget.selectCommand = selectCommand;
   }

   /**
    * When both the up and down keys are set, only the up key is cleared.
    */
   public final boolean handleInput(boolean[] keys, boolean[] previousKeys, int[] keyCodes) {
      // Up and down keys are ignored while the text box is being edited.
      if(this.isEditing) {
         if(keys[12]) {
            keys[12] = false;
         } else if(keys[13]) {
            keys[13] = false;
         }
      }

      return super.handleInput(keys, previousKeys, keyCodes);
   }

   public final void onSelect(int selection) {
      App app = App.instance;
      // Slot 6 opens without the loading popup. Every other slot shows one that can be closed.
      if(selection != 6) {
         String message = Strings.loadingMessage();
         WidgetFactory closeCommand = new WidgetFactory(Strings.closeLabel(), new CloseMenuAction(this, app));
         PopupDialog popup = app.showPopup(message, (Image)null, closeCommand, (WidgetFactory)null);
         popup.showIcon = true;
      }

      System.gc();
      switch(selection) {
      case 0:
         if(app.hasScreen(app.primaryScreen)) {
            app.showScreen(app.primaryScreen);
            app.closeDialog();
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5017);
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
            this.unlocked[selection] = true;
         } else {
            app.openSecondary();
            ThemeImage.send(36);
            this.unlocked[selection] = true;
         }
         break;
      case 2:
         if(app.hasScreen(app.yahooScreen)) {
            app.showScreen(app.yahooScreen);
            app.closeDialog();
            this.unlocked[selection] = true;
         } else {
            app.openYahoo();
            this.unlocked[selection] = true;
         }
         break;
      case 3:
         if(this.unlockIfPresent(123456789)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5009);
         }
         break;
      case 4:
         if(this.unlockIfPresent(5000)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5018);
         }
         break;
      case 5:
         if(this.unlockIfPresent(6100)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5019);
         }
         break;
      case 6:
         if(this.unlockIfPresent(888888)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(321);
         }
         break;
      case 7:
         if(this.unlockIfPresent(8888186)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5025);
         }
         break;
      case 8:
         if(this.unlockIfPresent(7200)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5021);
         }
         break;
      case 9:
         if(this.unlockIfPresent(8888185)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5028);
         }
         break;
      case 10:
         if(this.unlockIfPresent(8888184)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5026);
         }
         break;
      case 11:
         if(this.unlockIfPresent(8888187)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5024);
         }
         break;
      case 12:
         if(this.unlockIfPresent(2011)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5027);
         }
         break;
      case 13:
         // Slot 13 is marked selectable again before its request goes out, so it can always be
         // picked again.
         this.unlocked[selection] = true;
         ThemeImage.send(5020);
         break;
      case 14:
         if(this.unlockIfPresent(8888193)) {
            this.unlocked[selection] = true;
         } else {
            ThemeImage.send(5029);
         }
      }

   }

   // Shows the service screen if its id has been recorded.
   private boolean unlockIfPresent(int serviceId) {
      int count = this.unlockedIds.size();

      for(int index = 0; index < count; ++index) {
         Integer recorded = (Integer)this.unlockedIds.elementAt(index);
         if(recorded.intValue() == serviceId) {
            App.instance.showScreen(App.instance.getServiceScreen(serviceId));
            App.instance.closeDialog();
            return true;
         }
      }

      return false;
   }

   /**
    * The id is appended even if it is already recorded. Ids with no known slot are recorded
    * without changing any flag.
    */
   public final void recordUnlock(int serviceId) {
      if(this.unlockedIds == null) {
         this.unlockedIds = new Vector();
      }

      Integer recorded = new Integer(serviceId);
      this.unlockedIds.addElement(recorded);
      if(serviceId == 123456789) {
         this.unlocked[3] = true;
      } else if(serviceId == 5000) {
         this.unlocked[4] = true;
      } else if(serviceId == 6100) {
         this.unlocked[5] = true;
      } else if(serviceId == 888888) {
         this.unlocked[6] = true;
      } else if(serviceId == 8888186) {
         this.unlocked[7] = true;
      } else if(serviceId == 7200) {
         this.unlocked[8] = true;
      } else if(serviceId == 8888185) {
         this.unlocked[9] = true;
      } else if(serviceId == 8888184) {
         this.unlocked[10] = true;
      } else if(serviceId == 8888187) {
         this.unlocked[11] = true;
      } else if(serviceId == 2011) {
         this.unlocked[12] = true;
      } else if(serviceId == 900017) {
         this.unlocked[13] = true;
      } else if(serviceId == 8888193) {
         this.unlocked[14] = true;
      }

   }

   /**
    * Only the first matching entry is removed, so duplicates of the id stay.
    */
   public final void removeUnlock(int serviceId) {
      int count = this.unlockedIds.size();

      for(int index = 0; index < count; ++index) {
         Integer recorded = (Integer)this.unlockedIds.elementAt(index);
         if(recorded.intValue() == serviceId) {
            this.unlockedIds.removeElement(recorded);
            return;
         }
      }

   }

   public final void paint(Graphics g) {
      super.paint(g);
   }

   public final void layoutItems() {
      this.grid.onHide();
   }

   public final void paintSelected(Graphics g) {
      this.grid.paintOverlay(g);
   }

   /**
    * The text box is cleared after it is removed, so the next NewEntryAction starts empty.
    */
   static void closeTextBox(MainMenuScreen2 menu) {
      menu.removeItem(menu.textBox);
      menu.selectItem(menu.grid);
      menu.textBox.setText("");
      menu.isEditing = false;
   }
}
