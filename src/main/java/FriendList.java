/*
 * Shows the contact book as a scrolling list of group header rows (kind 1) and contact rows (kind
 * 0), with a detail box and an avatar panel for the selected contact. rebuildRows turns the
 * ContactBook in friendData into the flat rows Vector, and resets the selection, visible window,
 * scroll limits and soft-key command. Setting the data, filtering, folding, moving and bulk
 * updates all rebuild, while single status, note and nick edits change the book and then either
 * patch matching rows or rebuild when hideOffline is set. Key and pointer handlers move
 * selectedRow and set scrollTarget; tick eases scrollOffset toward it, and paint draws from both.
 * refreshDetail prepares the selected contact's texts and box sizes, so it has to run after each
 * selection change before paint shows the detail box.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class FriendList extends Widget {

  /**
   * Indexed by the icon number paint picks for a contact row; the constructor reads entry 0's
   * height, so that image has to have loaded.
   */
  public static Image[] statusIcons = new Image[7];

  /**
   * Indexed by a group row's type, which holds the group's fold state.
   */
  public static Image[] groupStatusIcons = new Image[3];

  /**
   * Entry 1 is drawn for a row whose visible flag is set and entry 0 otherwise, only in select
   * mode.
   */
  private static Image[] checkIcons = new Image[2];

  /**
   * Shared by all lists; the constructor tests it to decide whether the VIP, level and rank images
   * still need loading.
   */
  private static Image vipIcon;

  public static Image levelIcon;

  public static Image rankIcon;

  // Source rectangles (x, width) inside rank.png
  public static int[][] iconRegions = {
    {
      0,
      13 },
    {
      13,
      11 },
    {
      24,
      11 },
    {
      35,
      11 },
    {
      46,
      11 },
    {
      57,
      13 },
    {
      70,
      8 }
  };

  // Status, group and checkbox icons are loaded once for all lists
  static {
    // A missing resource leaves its slot null because the IOException is swallowed, so later
    // drawImage calls see whatever loaded.
    for (int index = 0; index < 7; index++) {
      try {
        statusIcons[index] = Image.createImage(
          new StringBuffer("/status").append(index).append(".png").toString());
      } catch (IOException ex) {
      }
    }
    for (int index = 0; index < 3; index++) {
      try {
        groupStatusIcons[index] = Image.createImage(
          new StringBuffer("/gstatus").append(index).append(".png").toString());
      } catch (IOException ex) {
      }
    }
    for (int index = 0; index < 2; index++) {
      try {
        checkIcons[index] = Image.createImage(
          new StringBuffer("/ch").append(index).append(".png").toString());
      } catch (IOException ex) {
      }
    }
  }

  /**
   * When set, refreshDetail does nothing, paint skips the panels, and activating a contact runs
   * the chat action directly instead of opening the menu.
   */
  public boolean readOnly;

  /**
   * Leaves contacts of types 0 and 2 out of the rows; the single-contact edit methods rebuild
   * instead of patching rows while it is set.
   */
  public boolean hideOffline;

  /**
   * While set, handleKey ignores keys and paint shows only the loading text and spinner.
   */
  public boolean busy;

  /**
   * Kept after the filter is cleared, but rebuildRows reads it only while filterActive is true.
   */
  private String filterText;

  private boolean filterActive;

  /**
   * Pixel offset the view is heading for; selection changes centre the selected row, and drags
   * move it by the finger distance.
   */
  private int scrollTarget;

  private int scrollVelocity;

  /**
   * Holds the low four bits of the fixed-point step in tick so small moves still add up over
   * several ticks.
   */
  private int scrollRemainder;

  /**
   * Current pixel offset, subtracted from every row's y in paint and clamped to 0..maxScroll in
   * tick.
   */
  private int scrollOffset;

  /**
   * Largest offset allowed, computed in rebuildRows from the row count and widget height.
   */
  private int maxScroll;

  private String detailTitle = "";

  private String[] detailLines;

  private Integer detailColor;

  /**
   * Height of one list row: font height plus 3, or the status icon height if that is taller.
   */
  private int rowHeight;

  /**
   * Height of one text line in the detail box: font height plus 2.
   */
  private final int lineHeight;

  private int firstVisibleRow;

  /**
   * Rows that fit in the widget plus one; zero makes paint show emptyMessages instead of rows.
   */
  private int visibleRowCount;

  /**
   * Index into rows, or -1 when there are no rows.
   */
  private int selectedRow;

  /**
   * selectCommand is switched among this, groupCommand and selectModeCommand by the kind of the
   * selected row and the select mode.
   */
  public KeyCommand contactCommand = new KeyCommand(Strings.optionsLabel(), null);

  private KeyCommand groupCommand = new KeyCommand("", null);

  public KeyCommand selectModeCommand = new KeyCommand(Strings.selectLabel(), null);

  private boolean selectMode = false;

  /**
   * Public, so code that assigns it directly skips the selection reset and rebuild that
   * setFriendData does.
   */
  public ContactBook friendData;

  /**
   * Null until the first rebuildRows; each rebuild replaces it with a new Vector.
   */
  public Vector rows;

  /**
   * Lines drawn centred when the list has no rows.
   */
  public String[] emptyMessages = {
    Strings.loadingText()
  };

  /**
   * Set once the list's screen is in use; opening the second network's list only re-shows a list
   * that has it.
   */
  public boolean updated;

  /**
   * X of the VIP icon in the wide detail box, set in refreshDetail from the box's right edge and
   * the level text width.
   */
  private int badgeX;

  /**
   * Width of the gradient header in the avatar panel.
   */
  private int headerWidth;

  /**
   * Distance from the detail box top to where the note text block starts, depending on the badge
   * and title lines above it.
   */
  private int textOffset;

  /**
   * True only when refreshDetail found a selected contact whose type passes
   * Protocol.isUnrestricted; paint draws the panel header and detail box only then.
   */
  private boolean hasSelectedInfo;

  /**
   * Set when the contact's three badge counts and mark type add up to zero or less, which removes
   * the badge line from the layout.
   */
  private boolean noBadges;

  private boolean hasTitle;

  private String levelText = "";

  private String rankText = "";

  private String fansText = "";

  private String followText = "";

  /**
   * Row last activated; the menu actions read it through getPendingRow, so it has to be set before
   * they run.
   */
  private ContactInfo pendingRow;

  /**
   * Created on first use and shared by the context menu and the read-only direct chat.
   */
  private KeyCommand chatItem;

  /**
   * Built once and reused, so its items all act on this list through pendingRow.
   */
  private ActionMenu contextMenu;

  /**
   * The avatar panel is 50 by 120 pixels at the right edge; the centre fields are where avatar
   * layers are anchored.
   */
  private int panelX;

  private int panelY;

  private int avatarWidth;

  private int avatarHeight;

  private int avatarCenterX;

  private int avatarCenterY;

  /**
   * Scratch values reused by paint for centre x, loop bounds and draw positions; they hold nothing
   * between calls.
   */
  private int drawCursor;

  private int drawTemp;

  /**
   * Y offset of the name's second line inside a double-height selected row.
   */
  private int rowInset;

  private int detailHeight;

  private int detailWidth;

  private int detailX;

  private int detailY;

  /**
   * Counts ticks and wraps back to 0 once it passes 1000.
   */
  private int tickCount;

  /**
   * Set by a drag move of more than one pixel; onPointerReleased then treats the release as a
   * fling instead of a tap.
   */
  private boolean dragging;

  /**
   * Last pointer position, updated on press and on each drag step that moves, so drag deltas are
   * measured from the previous step.
   */
  private int pointerX;

  private int pointerY;

  /**
   * Loads the rank strip once; if loading fails the field stays null and the next call tries
   * again.
   */
  private static Image loadRankIcon() {
    if (rankIcon == null) {
      try {
        rankIcon = Image.createImage("/rank.png");
      } catch (Exception ex) {
      }
    }
    return rankIcon;
  }

  /**
   * Only stores the flag; selectCommand and the rows follow it on the next selection change or
   * rebuild.
   */
  public final void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  public final ContactBook getFriendData() {
    return this.friendData;
  }

  /**
   * Clearing the selection first lets rebuildRows choose the first filter match or row 0 for the
   * new data.
   */
  public final void setFriendData(ContactBook friendData) {
    this.friendData = friendData;
    this.selectedRow = -1;
    this.rebuildRows();
    // Calls updateScrollIndicator right after rebuilding, so the scroll indicator matches the new row count. This
    // relies on rebuildRows having set rows to a non-null Vector.
    this.updateScrollIndicator();
  }

  /**
   * Lays out the avatar panel at the right edge and the detail box to its left; for width 176 the
   * panel x is 125 with centre (150, 61), and the detail box is 88 wide at x 35.
   */
  public FriendList(int x, int y, int width, int height, boolean readOnly) {
    super(1, 1, width, height, true);
    this.focusable = true;
    this.readOnly = readOnly;
    this.rowHeight = Fonts.fontHeight + 2 + 1;
    this.lineHeight = Fonts.fontHeight + 1 + 1;
    if (this.rowHeight < statusIcons[0].getHeight()) {
      this.rowHeight = statusIcons[0].getHeight();
    }
    this.panelX = width - 50 - 1;
    this.panelY = 1;
    this.avatarWidth = 50;
    this.avatarHeight = 120;
    this.avatarCenterX = this.panelX + (this.avatarWidth >> 1);
    this.avatarCenterY = this.panelY + (this.avatarHeight >> 1);
    this.detailWidth = width / 2;
    this.detailX = width - this.detailWidth - 3 - this.avatarWidth;
    this.detailY = 1;
    // If vip.png fails, the later images are skipped too and the next constructor tries all of
    // them again.
    if (vipIcon == null) {
      try {
        vipIcon = Image.createImage("/vip.png");
        levelIcon = Image.createImage("/lv.png");
        loadRankIcon();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * The list draws no background of its own.
   */
  public final void paintBackground(Graphics graphics) {
  }

  /**
   * Rebuilds rows from the book: each group adds a header row, followed by its contacts unless
   * folded, hidden or filtered out. It then clamps the selection, recentres the view on it and
   * picks the soft-key command.
   */
  public final void rebuildRows() {
    // A fresh Vector means rows handed out earlier, such as pendingRow or a findFriend result, are
    // no longer part of the list.
    this.rows = new Vector();
    if (this.friendData == null || this.friendData.groups == null
        || this.friendData.groups.size() == 0) {
      // Clearing visibleRowCount makes paint show emptyMessages.
      this.firstVisibleRow = 0;
      this.visibleRowCount = 0;
      this.selectedRow = -1;
      this.maxScroll = 0;
    } else {
      Vector groups = this.friendData.groups;
      int groupCount = groups.size();
      int matchFound = 0;

      for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
        ContactGroup group = (ContactGroup) groups.elementAt(groupIndex);
        ContactInfo groupRow;
        (groupRow = new ContactInfo()).kind = 1;
        groupRow.type = group.getFoldState();
        groupRow.name = group.getName();
        this.rows.addElement(groupRow);
        // Contacts of a folded group (state 1) are not listed; only its header row is added.
        if (groupRow.type != 1) {
          Vector contacts;
          int contactCount = (contacts = group.contacts).size();
          for (int contactIndex = 0; contactIndex < contactCount; ++contactIndex) {
            Contact contact = (Contact) contacts.elementAt(contactIndex);
            ContactInfo row;
            (row = new ContactInfo()).avatar = contact.avatar;
            row.name = contact.getName();
            row.type = contact.getType();
            row.nick = contact.getNick();
            // The contact gets its own Integer colour on first use; the row gets a separate
            // Integer with the same value.
            if (contact.color == null) {
              contact.color = new Integer(contact.colorValue);
            }

            row.color = new Integer(contact.colorValue);
            row.ip = null;
            // With hideOffline set, types 0 and 2 are skipped; every other type is kept.
            if (!this.hideOffline || row.type != 0 && row.type != 2) {
              // Case-sensitive substring match on name or nick; a contact matching neither is
              // skipped even if it would be visible.
              if (this.filterActive) {
                if (row.name.indexOf(this.filterText) == -1
                    && row.nick.indexOf(this.filterText) == -1) {
                  continue;
                }

                // Jump to the first row that matches the filter
                if (matchFound == 0) {
                  // The row is added just below, so the current size is the index it will take;
                  // only the first match moves the selection.
                  this.selectedRow = this.rows.size();
                  matchFound = 1;
                }
              }

              row.visible = contact.visible;
              row.status = contact.getStatus();
              row.contact = contact;
              this.rows.addElement(row);
            }
          }
        }
      }

      // Reached with no match, or with -1 left by setFriendData, so the first row is chosen.
      if (this.selectedRow < 0) {
        this.selectedRow = 0;
      }

      // There is at least one header row here, so size minus one is a valid index.
      if (this.selectedRow >= this.rows.size()) {
        this.selectedRow = this.rows.size() - 1;
      }

      // For a height of 200 and 15-pixel rows this is 14.
      this.visibleRowCount = this.height / this.rowHeight + 1;
      // Extra room of one row plus 3 pixels lets the last row scroll fully into view; 30 rows in
      // 200 pixels give 450 - 200 + 18 = 268.
      this.maxScroll = this.rows.size() * this.rowHeight - this.height + 3 + this.rowHeight;
      // Centres the selection vertically; row 10 gives 150 - 100 = 50, and early rows give a
      // negative target that tick clamps at 0.
      this.scrollTarget = this.selectedRow * this.rowHeight - (this.height >> 1);
      this.firstVisibleRow = this.selectedRow - (this.visibleRowCount >> 1);
      // Near the end the window is pulled back so it ends at the last row; with 30 rows, row 28
      // selected and 14 visible, 2 < 7 so the window starts at 16.
      if (this.rows.size() - this.selectedRow < this.visibleRowCount >> 1) {
        this.firstVisibleRow = this.rows.size() - this.visibleRowCount;
      }

      if (this.firstVisibleRow < 0) {
        this.firstVisibleRow = 0;
      }

      // A header row gets the fold command; a contact gets the select-mode or options command.
      if (((ContactInfo) this.rows.elementAt(this.selectedRow)).kind == 1) {
        this.selectCommand = this.groupCommand;
      } else if (this.selectMode) {
        this.selectCommand = this.selectModeCommand;
      } else {
        this.selectCommand = this.contactCommand;
      }
    }
  }

  /**
   * Keys 12 and 13 are handled here and reported as not allowed, so they move the selection
   * instead of going to other handlers.
   */
  public final boolean allowsKey(int key) {
    if (key != 13 && key != 12) {
      return true;
    } else {
      this.handleKey(key);
      return false;
    }
  }

  /**
   * Key 12 moves the selection back one row and key 13 forward one, both wrapping at the ends, and
   * key 16 activates the selected row. Every path returns true.
   */
  public final boolean handleKey(int key) {
    if (this.busy) {
      return true;
    } else if (this.rows != null && this.rows.size() != 0) {
      if (key == 12) {
        --this.selectedRow;
        if (this.selectedRow < 0) {
          this.selectedRow = this.rows.size() - 1;
        }

        if (((ContactInfo) this.rows.elementAt(this.selectedRow)).kind == 1) {
          this.selectCommand = this.groupCommand;
        } else if (this.selectMode) {
          this.selectCommand = this.selectModeCommand;
        } else {
          this.selectCommand = this.contactCommand;
        }

        // Same recentring as rebuildRows, so keyboard moves and rebuilds leave the view in the
        // same place.
        this.scrollTarget = this.selectedRow * this.rowHeight - (this.height >> 1);
        this.firstVisibleRow = this.selectedRow - (this.visibleRowCount >> 1);
        if (this.rows.size() - this.selectedRow < this.visibleRowCount >> 1) {
          this.firstVisibleRow = this.rows.size() - this.visibleRowCount;
        }

        if (this.firstVisibleRow < 0) {
          this.firstVisibleRow = 0;
        }

        // Refreshed here so the detail box follows the new selection on the next paint.
        this.refreshDetail();
        InputHandler.requestRepaint();
        if (ScrollIndicator.visible) {
          ScrollIndicator.setActive(true);
        }
      }

      if (key == 13) {
        ++this.selectedRow;
        if (this.selectedRow >= this.rows.size()) {
          this.selectedRow = 0;
        }

        if (((ContactInfo) this.rows.elementAt(this.selectedRow)).kind == 1) {
          this.selectCommand = this.groupCommand;
        } else if (this.selectMode) {
          this.selectCommand = this.selectModeCommand;
        } else {
          this.selectCommand = this.contactCommand;
        }

        this.scrollTarget = this.selectedRow * this.rowHeight - (this.height >> 1);
        this.firstVisibleRow = this.selectedRow - (this.visibleRowCount >> 1);
        if (this.rows.size() - this.selectedRow < this.visibleRowCount >> 1) {
          this.firstVisibleRow = this.rows.size() - this.visibleRowCount;
        }

        if (this.firstVisibleRow < 0) {
          this.firstVisibleRow = 0;
        }

        this.refreshDetail();
        InputHandler.requestRepaint();
        if (ScrollIndicator.visible) {
          ScrollIndicator.setActive(true);
        }
      }

      if (key == 16) {
        this.activateSelected();
        InputHandler.requestRepaint();
      }

      return true;
    } else {
      return true;
    }
  }

  /**
   * Returns early without changing hasSelectedInfo in read-only or select mode, since paint draws
   * no panels in those modes. Otherwise it sets hasSelectedInfo and, when true, prepares the stats
   * texts and the detail box size for the narrow or wide layout.
   */
  public final void refreshDetail() {
    if (this.readOnly) {
      return;
    }

    if (this.selectMode) {
      return;
    }

    if (!ContactListScreen.rankEnabled) {
      this.hasSelectedInfo = false;
      return;
    }

    ContactInfo selected = this.getSelectedRow();

    if (selected == null) {
      this.hasSelectedInfo = false;
      return;
    }

    Contact contact;
    if ((contact = selected.contact) == null) {
      this.hasSelectedInfo = false;
      return;
    }

    // Only contacts whose type passes this check get panel details.
    this.hasSelectedInfo = Protocol.isUnrestricted(contact.getType());
    if (!this.hasSelectedInfo) {
      return;
    }

    this.levelText = Integer.toString(contact.vipLevel);
    this.rankText = Integer.toString(contact.rank);
    this.fansText = Integer.toString(contact.fans);
    this.followText = Integer.toString(contact.follows);
    // Gradient width is the rank text, the header icon from strip region 5 and a level icon slot;
    // rank text 20 pixels wide gives 20 + 1 + 13 + 1 + 13 = 48.
    this.headerWidth = Fonts.stringWidth(this.rankText, Fonts.defaultFont) + 1
      + iconRegions[5][1] + 1 + 13;

    // Screens narrower than 160 pixels get a box holding only the name and note.
    if (InputHandler.screenWidth < 160) {
      String note;
      // On narrow screens an empty note clears the title, and a note lays out the box.
      if ((note = this.getSelectedRow().status) == null || note.trim().equals("")) {
        this.detailTitle = "";
      } else {
        this.detailTitle = Fonts.truncate(this.getSelectedRow().name, this.detailWidth - 14, Fonts.defaultFont);
        this.detailColor = this.getSelectedRow().color;
        this.detailLines = Fonts.wrap(this.getSelectedRow().status, this.detailWidth - 14, Fonts.defaultFont);
        // Room for the title line, the note lines and a 4-pixel margin; 3 lines at 14 pixels give
        // 42 + 14 + 4 = 60, capped at the widget height.
        this.detailHeight = this.lineHeight * this.detailLines.length + this.lineHeight + 4;
        if (this.detailHeight > this.height) {
          this.detailHeight = this.height;
        }
      }
    } else {
      String note = selected.status;

      if (contact.firstBadgeCount + contact.secondBadgeCount + contact.thirdBadgeCount
          + contact.markType <= 0) {
        this.noBadges = true;
      } else {
        this.noBadges = false;
      }

      if (contact.title != null && contact.title.length() > 0) {
        this.hasTitle = true;
      } else {
        this.hasTitle = false;
      }

      // 13 is the height of the rank strip icons, so the offset is fixed when text lines are
      // shorter and follows lineHeight otherwise; lineHeight 14 gives 33 without badges and 48
      // with them.
      if (13 > this.lineHeight) {
        if (this.noBadges) {
          this.textOffset = 31;
        } else {
          this.textOffset = 46;
        }
      } else if (this.noBadges) {
        this.textOffset = (this.lineHeight << 1) + 2 + 3;
      } else {
        this.textOffset = 13 + (this.lineHeight << 1) + 4 + 3;
      }

      // A title line adds the taller of an icon and a text line.
      if (contact.vipLevel >= 0 && this.hasTitle) {
        this.textOffset += 13 > this.lineHeight ? 13 : this.lineHeight;
      }

      this.detailTitle = Fonts.truncate(selected.name, this.detailWidth - 15, Fonts.defaultFont);
      this.detailColor = selected.color;
      if (note != null && !note.trim().equals("")) {
        this.detailLines = Fonts.wrap(selected.status, this.detailWidth - 14, Fonts.defaultFont);
        // Note lines sit below the textOffset block; textOffset 48 with 2 lines of 14 gives 6 + 28
        // + 48 + 1 = 83.
        this.detailHeight = 6 + this.lineHeight * this.detailLines.length + this.textOffset + 1;
      } else {
        this.detailLines = null;
        this.detailHeight = this.textOffset + 4;
      }

      if (this.detailHeight > this.height) {
        this.detailHeight = this.height;
      }

      // The VIP icon and level text take 20 pixels plus the text width, right-aligned 5 pixels
      // inside the box; x 35, width 88 and a 6-pixel level text give 92.
      this.badgeX = this.detailX + this.detailWidth - 5
        - (Fonts.stringWidth(this.levelText, Fonts.defaultFont) + 19 + 1);
    }
  }

  /**
   * Acts on the selected row: special contact types act on their own, select mode toggles the
   * check, read-only lists open chat, other contacts open the menu, and header rows toggle their
   * fold.
   */
  private void activateSelected() {
    if (this.selectedRow == -1) {
      return;
    }

    this.pendingRow = (ContactInfo) this.rows.elementAt(this.selectedRow);

    // Contact rows are of kind 0. Types 4 to 8 are special entries that act on their own rather than
    // opening the menu.
    if (this.pendingRow.kind == 0) {
      // A type 8 row whose name starts with neither scheme prefix falls through to the normal
      // contact handling below.
      if (this.pendingRow.type == 8) {
        if (this.pendingRow.name.startsWith("http://")) {
          try {
            ((MIDlet) ViTalk.instance).platformRequest(this.pendingRow.name);
          } catch (ConnectionNotFoundException ex) {
          }
          return;
        }

        if (this.pendingRow.name.startsWith("vtp://")) {
          // The service request carries an int 0 and then the row name.
          Packet packet = new Packet(0, 0);
          Protocol.writeInt(0, packet);
          Protocol.writeText(this.pendingRow.name, packet);
          Protocol.postToService(packet.buffer().toBytes());
          return;
        }
      } else {
        if (this.pendingRow.type == 5) {
          Protocol.openServicePage(this.pendingRow.name, 4);
          App.getInstance().showWaiting(Strings.loadingText());
          return;
        }

        // Only the service contact shows the notice and puts the main screen's list into busy
        // state; other type 4 rows do nothing.
        if (this.pendingRow.type == 4) {
          if (this.pendingRow.name.equals(Strings.serviceContactName())) {
            App.getInstance().showMessage(Strings.serviceContactNotice(), null, new KeyCommand(Strings.okLabel(),
              new ServiceNoticeAction(App.getInstance().mainScreen.friendList)), null);
            App.getInstance().mainScreen.friendList.busy = true;
          }
          return;
        }

        if (this.pendingRow.type == 6) {
          PacketQueue.send(new Packet(1106, 25));
          return;
        }

        if (this.pendingRow.type == 7) {
          return;
        }
      }

      // The flag is flipped on the row and on the contact, so the check survives the next rebuild,
      // which copies visible from the contact.
      if (this.selectMode) {
        ContactInfo row;
        (row = (ContactInfo) this.rows.elementAt(this.selectedRow)).visible = !row.visible;
        row.contact.visible = !row.contact.visible;
        return;
      }

      if (this.chatItem == null) {
        this.chatItem = new KeyCommand("Chat", new OpenContactChatAction(this));
      }

      if (this.readOnly) {
        this.chatItem.action.perform();
        return;
      }

      // The menu items act through pendingRow, which is already set when the menu opens.
      if (this.contextMenu == null) {
        Vector items = new Vector();
        KeyCommand infoItem = new KeyCommand(Strings.infoLabel(), new ContactProfileAction(this));
        KeyCommand albumItem = new KeyCommand("Photo album", new ContactAlbumAction(this));
        KeyCommand moveItem = new KeyCommand(Strings.clearCacheLabel(), new CacheClearTask(this));
        KeyCommand removeItem = new KeyCommand(Strings.removeLabel(), new RemoveContactAction(this));
        Vector subItems = new Vector();
        subItems.addElement(new KeyCommand(Strings.openLabel(), new TakePhotoForContactAction(this)));
        subItems.addElement(new KeyCommand(Strings.sendVideoLabel(), new RecordVideoForContactAction(this)));
        subItems.addElement(new KeyCommand(Strings.chatHistoryLabel(), new SendFileToContactAction(this)));
        KeyCommand moreItem;
        (moreItem = new KeyCommand(Strings.moreLabel(), null)).subMenu = new ActionMenu(subItems);
        items.addElement(this.chatItem);
        items.addElement(infoItem);
        items.addElement(albumItem);
        items.addElement(moveItem);
        items.addElement(removeItem);
        items.addElement(moreItem);
        this.contextMenu = new ActionMenu(items);
      }

      App.getInstance().showMenu(this.contextMenu, 2);
    } else {
      // Group rows toggle between expanded and collapsed
      if (this.pendingRow.type == 0) {
        // A group row's type is its fold state. A group in state 0 is switched to 1, and any other
        // state goes back to 0, before the rows are rebuilt.
        this.friendData.setFoldState(this.pendingRow.name, 1);
      } else {
        // The header keeps its index because only rows after it change, so the selection stays on
        // it after the rebuild.
        this.friendData.setFoldState(this.pendingRow.name, 0);
      }
      this.rebuildRows();
    }
  }

  /**
   * Draws one of three states: busy loading, an empty list with emptyMessages, or the rows
   * followed by the avatar panel and detail box.
   */
  public final void paint(Graphics graphics) {
    this.drawCursor = this.width >> 1;
    graphics.setClip(this.left, this.top, this.width + 1, this.height);

    if (this.busy) {
      graphics.setColor(2236962);
      Fonts.forColor(Fonts.textColor).drawAligned(Strings.loadingText(), this.drawCursor, 20, 2,
        graphics, Fonts.defaultFont, Fonts.fontHeight);
      // The spinner strip has 8 frames of 16 pixels, chosen by frameCount modulo 8.
      graphics.drawRegion(App.spinner, 16 * (App.canvas.frameCount % 8), 0, 16, 16, 0,
        this.drawCursor, Fonts.fontHeight + 35, Graphics.HCENTER | Graphics.VCENTER);
    } else if (this.visibleRowCount == 0) {
      graphics.setColor(2236962);

      // Line i is centred at y 20 + i * fontHeight, so drawing order does not change where the
      // lines land.
      for (int line = this.emptyMessages.length - 1; line >= 0; --line) {
        Fonts.forColor(Fonts.textColor).drawAligned(this.emptyMessages[line], this.drawCursor,
          20 + line * Fonts.fontHeight, 2, graphics, Fonts.defaultFont, Fonts.fontHeight);
      }
    } else {
      // A 2-pixel margin, then the scroll offset, so rows are drawn at their list position index
      // times rowHeight.
      graphics.translate(2, 2);
      graphics.translate(0, -this.scrollOffset);
      int rowY = this.firstVisibleRow * this.rowHeight;
      ContactInfo selected = null;
      // Last row index to draw, bounded below by the row count as well.
      this.drawCursor = this.firstVisibleRow + this.visibleRowCount;
      this.drawTemp = this.rows.size();
      this.rowInset = this.rowHeight + 2;
      int frameWidth = this.width - 3;

      for (int index = this.firstVisibleRow; index <= this.drawCursor
        && index < this.drawTemp; ++index) {
        ContactInfo row = (ContactInfo) this.rows.elementAt(index);
        int rowSpan = this.rowHeight;
        // The selected contact row doubles in height when it has a nick, so the name shows on a
        // second line.
        if (index == this.selectedRow) {
          selected = row;
          // A selected contact with a nick gets a second line for its name
          if (row.kind == 0 && !row.nick.equals("")) {
            rowSpan <<= 1;
          }

          graphics.setColor(Theme.getHoverFill());
          graphics.fillRect(1, rowY + 1, frameWidth, rowSpan);
          graphics.setColor(Theme.getFocusFill());
          graphics.drawRect(0, rowY + 1, frameWidth + 1, rowSpan);
          if (rowSpan > this.rowHeight) {
            graphics.setColor(30668);
            Fonts.forColor(Fonts.nickColor).drawString(row.name, 22, rowY + this.rowInset, graphics);
          }
        }

        graphics.setColor(0);
        int textX;

        // Header rows use the fold state as the group icon index.
        if (row.kind == 1) {
          textX = 18;
          graphics.drawImage(groupStatusIcons[row.type], 9,
            rowY + (this.rowHeight >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          textX = 22;
          // Contact type 1 normally uses icon 1. If the contact has avatar data, icon 5 or 6 is
          // picked from the low 16 bits of its second entry.
          int icon = row.type == 1 ? 1 : 0;

          if (icon == 1 && row.avatar != null && row.avatar.length > 1) {
            if ((short) row.avatar[1] == 198) {
              icon = 5;
            } else {
              icon = 6;
            }
          }

          // Types 3 and 5 use icon 3, types 4, 6, 7 and 8 use icon 4, and types 0 and 2 keep icon
          // 0.
          if (row.type == 3) {
            icon = 3;
          } else if (row.type == 4 || row.type == 7 || row.type == 6
            || row.type == 8) {
            icon = 4;
          } else if (row.type == 5) {
            icon = 3;
          }

          graphics.drawImage(statusIcons[icon], 9, rowY + (this.rowHeight >> 1) + 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        String label = row.name;
        if (row.kind == 1) {
          label = Fonts.truncate(label, this.width - 26, Fonts.defaultFont);
          graphics.setColor(16720435);
          Fonts.forColor(Fonts.titleColor).drawString(label, textX, rowY + 2, graphics);
        } else {
          // The nick replaces the name, and a non-empty note is appended; nick N with note S shows
          // as "N - S" before truncation.
          if (!row.nick.equals("")) {
            label = row.nick;
          }

          if (row.status != null && !row.status.equals("")) {
            label = new StringBuffer().append(label).append(" - ").append(row.status).toString();
          }

          label = Fonts.truncate(label, this.width - 26, Fonts.defaultFont);
          graphics.setColor(2236962);
          // Only type 1 contacts are drawn in their own colour.
          Fonts.forColor(row.type == 1 ? row.color : Fonts.textColor).drawString(
            label, textX, rowY + 3, graphics);
          if (this.selectMode && row.type != 3) {
            graphics.drawImage(checkIcons[row.visible ? 1 : 0], this.width - 12,
              rowY + (this.rowHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
          }
        }

        // Advancing by the span pushes the rows after a double-height selection down by one row.
        rowY += rowSpan;
      }

      // Removes only the scroll offset; the 2-pixel margin stays for the panels.
      graphics.translate(0, this.scrollOffset);

      if (ContactListScreen.rankEnabled && !this.readOnly && !this.selectMode) {
        if (InputHandler.screenHeight > 150) {
          // Entry 0 of avatar is the background colour, entry 1 feeds the row icon choice, and
          // layers start at entry 2.
          if (selected != null && selected.avatar != null && selected.avatar.length > 0) {
            int[] layers;
            int background;
            // The background fill is skipped when the first entry is -1 or the given colour value.
            if ((background = (layers = selected.avatar)[0]) != -1 && background != 11262191) {
              graphics.setColor(Theme.getPanelEdge());
              TextButton.fillRounded(graphics, this.panelX, this.panelY, this.avatarWidth,
                this.avatarHeight);
              graphics.setColor(16777215);
              graphics.fillRect(this.panelX, this.panelY, this.avatarWidth,
                this.avatarHeight);
              graphics.setColor(background);
              graphics.fillRect(this.panelX + 1, this.panelY + 1, this.avatarWidth - 2,
                this.avatarHeight - 2);
            }

            // Each avatar layer packs an x offset in the top byte, a y offset in the
            // next byte and an image id in the low half
            this.drawCursor = layers.length;
            for (int layer = 2; layer < this.drawCursor; ++layer) {
              // Arithmetic shifts sign-extend the offsets; 0xFE030045 gives x -2, y 3 and image id
              // 69.
              int offsetX = layers[layer] >> 24;
              int offsetY = layers[layer] << 8 >> 24;
              Image image;
              if ((image = ImageCache.getImage((short) layers[layer])) != null) {
                graphics.drawImage(
                  image, this.avatarCenterX + offsetX, this.avatarCenterY + offsetY, 0);
              }
            }
          }
        }

        Contact contact;
        // The header is drawn only while refreshDetail found panel details for this contact.
        if ((contact = this.getSelectedRow().contact) != null
          && this.hasSelectedInfo) {
          this.drawCursor = this.panelY + 4;

          // Gradient bar, header icon from region 5, the level icon and the rank digits form one
          // row at the panel top.
          Fonts.fillGradient(graphics, this.panelX + 9, this.panelY + 3, this.headerWidth - 3,
            9, 16553622, 16212321, 14954801);
          graphics.drawRegion(rankIcon, iconRegions[5][0], 0, iconRegions[5][1],
            13, 0, this.panelX + 3, this.panelY + 2, 0);
          graphics.drawImage(levelIcon, this.panelX + iconRegions[5][1] + 4,
            this.drawCursor, 0);
          if (this.rankText != null) {
            SmileyText.drawDigitText(this.rankText, this.panelX
              + iconRegions[5][1] + 18, this.drawCursor, 0, graphics, 1);
          }
        }

        if (InputHandler.screenWidth < 160) {
          // On narrow screens the box only appears while a contact with info and a title is
          // selected. It draws detailLines without a null check.
          if (contact != null && this.hasSelectedInfo && !this.detailTitle.equals("")) {
            int titleY = this.detailY + 2;
            graphics.setColor(Theme.getSurfaceFrame());
            graphics.fillRect(this.detailX, this.detailY, this.detailWidth,
              this.detailHeight);
            graphics.setColor(Theme.getPanelEdge());
            graphics.drawRect(this.detailX, this.detailY, this.detailWidth - 1,
              this.detailHeight);
            graphics.setClip(this.detailX + 2, titleY, this.detailWidth - 4,
              this.detailHeight - 4);

            graphics.setColor(16720435);
            Fonts.forColor(Fonts.titleColor).drawString(this.detailTitle, this.detailX + 4,
              titleY, graphics);
            int lineCount = this.detailLines.length;
            this.drawCursor = this.detailY + this.lineHeight + 3;
            this.drawTemp = this.detailX + 4;
            graphics.setColor(2236962);

            for (int line = 0; line < lineCount; ++line) {
              Fonts.forColor(Fonts.textColor).drawString(this.detailLines[line],
                this.drawTemp, line * this.lineHeight + this.drawCursor, graphics);
            }
          }
        } else if (contact != null && this.hasSelectedInfo) {
          // Wide layout: title, optional VIP level, a badge line, fans and follows counts, then
          // the note below a separator.
          graphics.setColor(Theme.getPanelEdge());
          TextButton.fillRounded(graphics, this.detailX, this.detailY, this.detailWidth - 1,
            this.detailHeight);
          graphics.setColor(Theme.getSurfaceTint());
          graphics.fillRect(this.detailX, this.detailY, this.detailWidth - 1,
            this.detailHeight);

          this.drawCursor = 4;
          // The separator sits 4 pixels above where the note lines start.
          if (this.detailLines != null && this.detailLines.length > 0) {
            graphics.setColor(Theme.getIdleEdge());
            graphics.fillRect(this.detailX + 6, this.textOffset
              + this.drawCursor, this.detailWidth - 13, 1);
          }

          // Centres an 8-pixel icon in a text line; lineHeight 14 gives 3.
          int iconInset = this.lineHeight - 8 >> 1;
          int titleY;
          int badgeY;
          // The title line starts one icon or text line below the box top, matching textOffset.
          if (13 > this.lineHeight) {
            titleY = this.detailY + this.drawCursor + 13;
            badgeY = iconInset + titleY;
          } else {
            titleY = this.detailY + this.drawCursor + this.lineHeight;
            badgeY = iconInset + titleY;
          }

          if (contact.vipLevel >= 0 && this.hasTitle) {
            graphics.setColor(contact.color.intValue());
            Fonts.forColor(contact.color).drawString(contact.title, this.detailX + 4,
              titleY, graphics);
            if (contact.vipLevel > 0) {
              graphics.drawImage(vipIcon, this.badgeX, badgeY, 0);
              SmileyText.drawDigitText(this.levelText, this.badgeX + 19 + 1,
                badgeY, 0, graphics, 0);
            }

            // After a title line the badges move down to the next line.
            if (13 > this.lineHeight) {
              badgeY += 15;
            } else {
              badgeY = titleY + this.lineHeight + 2;
            }

          } else {
            --badgeY;
          }

          // Badges are drawn left to right from regions 0, 1 and 2, each advancing by its width
          // plus one pixel.
          this.drawCursor = this.detailX + 3;

          for (int count = 0; count < contact.firstBadgeCount; ++count) {
            graphics.drawRegion(rankIcon, iconRegions[0][0], 0, iconRegions[0][1],
              13, 0, this.drawCursor, badgeY - 1, 0);
            this.drawCursor += iconRegions[0][1] + 1;
          }

          for (int count = 0; count < contact.secondBadgeCount; ++count) {
            graphics.drawRegion(rankIcon, iconRegions[1][0], 0, iconRegions[1][1],
              13, 0, this.drawCursor, badgeY, 0);
            this.drawCursor += iconRegions[1][1] + 1;
          }

          for (int count = 0; count < contact.thirdBadgeCount; ++count) {
            graphics.drawRegion(rankIcon, iconRegions[2][0], 0, iconRegions[2][1],
              13, 0, this.drawCursor, badgeY, 0);
            this.drawCursor += iconRegions[2][1] + 1;
          }

          // Mark type 1 draws region 6 at the right edge; type 2 draws it with transform 1, so it
          // appears flipped.
          if (contact.markType == 1) {
            graphics.drawRegion(rankIcon, iconRegions[6][0], 0, iconRegions[6][1],
              13, 0, this.detailX + this.detailWidth - 3
              - 8, badgeY - 1, 0);
          } else if (contact.markType == 2) {
            graphics.drawRegion(rankIcon, iconRegions[6][0], 0, iconRegions[6][1],
              13, 1, this.detailX + this.detailWidth - 3
              - 8, badgeY - 1, 0);
          }

          // With no badge line the stats row moves up to the box top.
          if (this.noBadges) {
            badgeY = this.detailY + 2;
          }

          // A small font-dependent nudge: a 14-pixel font gives 2.
          this.drawTemp = Fonts.fontHeight / 7;
          int statsY;
          if (13 > this.lineHeight) {
            statsY = badgeY + 13 + 2 + (13 - Fonts.fontHeight >> 1) + this.drawTemp;
          } else {
            statsY = badgeY + (this.noBadges ? this.lineHeight + 2 : 13) + 2 + this.drawTemp;
          }

          // Centres the 11-pixel-wide stats icons on the text line, undoing the font nudge.
          int statsIconY = statsY + (this.lineHeight - 11 >> 1) - this.drawTemp;

          graphics.drawRegion(rankIcon, iconRegions[3][0], 0, iconRegions[3][1],
            13, 0, this.detailX + 3, statsIconY, 0);
          graphics.drawRegion(rankIcon, iconRegions[4][0], 0, iconRegions[4][1],
            13, 0, this.detailX + this.detailWidth - iconRegions[4][1] - 3,
            statsIconY, 0);

          // Fans sit right of the left icon, and follows are aligned against the right icon, 5
          // pixels before it.
          this.drawCursor = this.detailX + this.detailWidth - iconRegions[4][1] - 3;
          graphics.setColor(2236962);
          Fonts.forColor(Fonts.textColor).drawString(this.fansText, this.detailX + 3
            + iconRegions[3][1] + 3, statsY, graphics);
          Fonts.forColor(Fonts.textColor).drawAligned(this.followText, this.drawCursor - 5, statsY, 1,
            graphics, Fonts.defaultFont, Fonts.fontHeight);

          this.drawCursor = this.detailY + 2;
          this.drawTemp = this.detailX + 4;
          // Clipped to the box so long titles and notes cannot draw past it.
          graphics.setClip(this.detailX + 2, this.drawCursor, this.detailWidth - 4,
            this.detailHeight - 2);
          graphics.setColor(this.detailColor.intValue());
          Fonts.forColor(this.detailColor).drawString(this.detailTitle, this.drawTemp,
            this.drawCursor, graphics);
          if (this.detailLines != null) {
            this.drawCursor = this.detailY + this.textOffset + 6;
            graphics.setColor(0);

            for (int line = 0; line < this.detailLines.length; ++line) {
              Fonts.forColor(Fonts.textColor).drawString(this.detailLines[line],
                this.drawTemp, line * this.lineHeight + this.drawCursor, graphics);
            }
          }
        }

        // Reset so later drawing by other widgets is not shifted or clipped; only reached when the
        // panels are enabled.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(-1000, -1000, 2000, 2000);
      }
    }
  }

  /**
   * Each tick moves the offset about a quarter of the way to the target; from 0 toward 50 it goes
   * 12, then 22, carrying the remainder.
   */
  public final void tick() {
    ++this.tickCount;
    if (this.tickCount > 1000) {
      this.tickCount = 0;
    }

    // Eases the scroll offset toward the target, keeping the sub-pixel remainder
    if (this.scrollOffset != this.scrollTarget) {
      this.scrollVelocity = this.scrollTarget - this.scrollOffset << 2;
      this.scrollRemainder += this.scrollVelocity;
      this.scrollOffset += this.scrollRemainder >> 4;
      this.scrollRemainder &= 15;
      if (this.scrollOffset > this.maxScroll) {
        this.scrollOffset = this.maxScroll;
      }

      if (this.scrollOffset < 0) {
        this.scrollOffset = 0;
      }

      // One row before the first visible one is included as a margin.
      this.firstVisibleRow = (this.scrollOffset / this.rowHeight - 1);
      if (this.firstVisibleRow < 0) {
        this.firstVisibleRow = 0;
      }

    }
  }

  public final void updateScrollIndicator() {
    // The scroll indicator is shown when the rows are taller than the view. The row count is passed as
    // its range. Before the contact list has arrived there are no rows and no bar.
    if (this.rows != null && this.top + this.rows.size() * this.rowHeight >= this.height) {
      ScrollIndicator.visible = true;
      ScrollIndicator.setRange(this.rows.size());
    } else {
      ScrollIndicator.visible = false;
    }

  }

  /**
   * The indicator position follows the selected row index, matching the row-count range it was
   * given.
   */
  public final void paintOverlay(Graphics graphics) {
    if (ScrollIndicator.visible) {
      ScrollIndicator.draw(graphics, this.selectedRow);
    }

  }

  /**
   * A press only records the start point; selection and scrolling wait for drag or release.
   */
  public final void onPointerPressed(int pointerX, int pointerY) {
    this.pointerX = pointerX;
    this.pointerY = pointerY;
  }

  /**
   * After a drag the release flings by five times the last step; a final 6-pixel upward step
   * raises the target by 30. Otherwise the release is a tap on a row.
   */
  public final void onPointerReleased(int px, int py) {
    if (this.dragging) {
      this.dragging = false;
      this.scrollTarget -= (py - this.pointerY) * 5;
      if (this.scrollTarget < 0) {
        this.scrollTarget = 0;
      } else if (this.scrollTarget > this.maxScroll) {
        this.scrollTarget = this.maxScroll;
      }
    } else if (this.rows != null) {
      int hitRow;
      // A tap at y 40 with offset 60 and 15-pixel rows hits row 6.
      if ((hitRow = (py + this.scrollOffset) / this.rowHeight) < 0) {
        hitRow = 0;
      }

      if (hitRow > this.rows.size() - 1) {
        hitRow = this.rows.size() - 1;
      }

      // Only an empty row list leaves this negative.
      if (hitRow < 0) {
        return;
      }

      // Tapping the already selected row activates it.
      if (this.selectedRow == hitRow) {
        this.activateSelected();
        return;
      }

      if (this.selectedRow > hitRow) {
        this.selectedRow = hitRow;
      } else {
        // The selected row is drawn double height when it shows a nick
        ContactInfo current;
        if ((current = (ContactInfo) this.rows.elementAt(this.selectedRow)).nick != null
          && !current.nick.equals("")) {
          if (this.selectedRow == hitRow - 1) {
            this.activateSelected();
            return;
          }
          this.selectedRow = hitRow - 1;
        } else {
          this.selectedRow = hitRow;
        }
      }

      if (((ContactInfo) this.rows.elementAt(this.selectedRow)).kind == 1) {
        this.selectCommand = this.groupCommand;
      } else if (this.selectMode) {
        this.selectCommand = this.selectModeCommand;
      } else {
        this.selectCommand = this.contactCommand;
      }

      this.refreshDetail();
    }

    if (ScrollIndicator.visible) {
      ScrollIndicator.setActive(true);
    }

  }

  /**
   * Moves of more than one pixel scroll the content with the finger and set the offset directly,
   * without easing.
   */
  public final void onPointerDragged(int px, int py) {
    if (abs(px - this.pointerX) > 1 || abs(py - this.pointerY) > 1) {
      this.dragging = true;
      this.scrollTarget -= py - this.pointerY;
      if (this.scrollTarget < 0) {
        this.scrollTarget = 0;
      } else if (this.scrollTarget > this.maxScroll) {
        this.scrollTarget = this.maxScroll;
      }

      this.scrollOffset = this.scrollTarget;
      this.firstVisibleRow = (this.scrollOffset / this.rowHeight - 1);
      if (this.firstVisibleRow < 0) {
        this.firstVisibleRow = 0;
      }

      this.pointerX = px;
      this.pointerY = py;
    }

    if (ScrollIndicator.visible) {
      ScrollIndicator.setActive(true);
    }

  }

  /**
   * Integer.MIN_VALUE has no positive counterpart, so it comes back unchanged.
   */
  public static int abs(int value) {
    return value > 0 ? value : -value;
  }

  /**
   * Sets the type of the first matching contact in each group, then patches the first matching
   * row. Returns true only when a row's type changed in place; with hideOffline it rebuilds and
   * returns false.
   */
  public final boolean setFriendStatus(String name, int type) {
    if (this.friendData == null) {
      return false;
    }
    ContactBook book = this.friendData;

    for (int groupIndex = book.groups.size() - 1; groupIndex >= 0; --groupIndex) {
      ContactGroup group = (ContactGroup) book.groups.elementAt(groupIndex);

      for (int contactIndex = group.contacts.size() - 1; contactIndex >= 0; --contactIndex) {
        if (((Contact) group.contacts.elementAt(contactIndex)).getName()
          .equals(name)) {
          ((Contact) group.contacts.elementAt(contactIndex)).setType(type);
          break;
        }
      }
    }

    if (this.rows == null) {
      return false;
    }

    if (!this.hideOffline) {
      for (int index = this.rows.size() - 1; index >= 0; --index) {
        ContactInfo row;
        if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
          && row.name.equals(name)) {
          if (row.type == type) {
            return false;
          }

          row.type = type;
          return true;
        }
      }

      return false;
    }
    this.rebuildRows();
    return false;
  }

  /**
   * Stores the note in the book, then patches every matching row, or rebuilds when hideOffline is
   * set, since visibility can depend on it.
   */
  public final void setFriendNote(String name, String note) {
    if (this.friendData == null) {
      return;
    }

    this.friendData.setContactStatus(name, note);
    if (this.rows == null) {
      return;
    }

    if (this.hideOffline) {
      this.rebuildRows();
    } else {
      for (int index = this.rows.size() - 1; index >= 0; --index) {
        ContactInfo row;
        if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
          && row.name.equals(name)) {
          row.status = note;
        }
      }
    }
  }

  public final void setFriendNick(String name, String nick) {
    if (this.friendData == null) {
      return;
    }

    // The book has no nick setter, so the contacts are walked here as setFriendStatus does.
    for (int groupIndex = this.friendData.groups.size() - 1; groupIndex >= 0; --groupIndex) {
      ContactGroup group = (ContactGroup) this.friendData.groups.elementAt(groupIndex);
      for (int contactIndex = group.contacts.size() - 1; contactIndex >= 0; --contactIndex) {
        if (((Contact) group.contacts.elementAt(contactIndex)).getName().equals(name)) {
          ((Contact) group.contacts.elementAt(contactIndex)).setNick(nick);
          break;
        }
      }
    }
    if (this.rows == null) {
      return;
    }

    if (this.hideOffline) {
      this.rebuildRows();
    } else {
      // Every matching row is patched, unlike setFriendStatus, which stops at the first.
      for (int index = this.rows.size() - 1; index >= 0; --index) {
        ContactInfo row;
        if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
          && row.name.equals(name)) {
          row.nick = nick;
        }
      }
    }
  }

  public final String getCurrentGroupName() {
    // Walks upward from the selection to the header of the group that contains it. Gives an empty
    // string when nothing is selected or the list has not arrived.
    for (int index = this.selectedRow; this.rows != null && index >= 0; --index) {
      ContactInfo row;
      if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 1) {
        return row.name;
      }
    }

    return "";
  }

  /**
   * The returned row is the live list entry, so changes to it show on the next paint.
   */
  public final ContactInfo getSelectedRow() {
    if (this.selectedRow < 0 || this.rows == null) {
      return null;
    }
    return (ContactInfo) this.rows.elementAt(this.selectedRow);
  }

  /**
   * Marks the selected contact as waiting (type 3, drawn with the waiting icon) while a request
   * about it is with the server, so the request is not sent twice.
   */
  public final void markSelectedWaiting() {
    // Goes through setFriendStatus so the book and the row both take type 3.
    ContactInfo row = this.getSelectedRow();
    if (row != null && row.kind == 0) {
      this.setFriendStatus(row.name, 3);
    }
  }

  /**
   * Gives the row only when it is a contact whose type passes Protocol.isUnrestricted, the same
   * check refreshDetail uses.
   */
  public final ContactInfo getSelectedFriend() {
    ContactInfo row;
    Contact contact;
    return (row = this.getSelectedRow()) != null && (contact = row.contact) != null
      && Protocol.isUnrestricted(contact.getType()) ? row : null;
  }

  /**
   * Removes only groups with this name that have no contacts. Without hideOffline it drops
   * matching headers found at or above the selection.
   */
  public final void removeGroup(String name) {
    ContactBook book = this.friendData;

    for (int groupIndex = book.groups.size() - 1; groupIndex >= 0; --groupIndex) {
      ContactGroup group;
      if ((group = (ContactGroup) book.groups.elementAt(groupIndex))
        .getName().equals(name) && group.contacts.size() == 0) {
        book.groups.removeElementAt(groupIndex);
      }
    }

    if (this.hideOffline) {
      this.rebuildRows();
    } else {
      for (int index = this.selectedRow; index >= 0; --index) {
        ContactInfo row;
        if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 1
          && row.name.equals(name)) {
          this.rows.removeElementAt(index);
          if (this.selectedRow >= this.rows.size()) {
            this.selectedRow = this.rows.size() - 1;
          }
        }
      }
    }
  }

  /**
   * Removes the contact from the book, then every matching row, keeping the selection within the
   * shorter list.
   */
  public final void removeFriend(String name) {
    if (this.friendData == null) {
      return;
    }

    this.friendData.removeContact(name);
    if (this.hideOffline) {
      this.rebuildRows();
    } else {
      for (int index = this.rows.size() - 1; index >= 0; --index) {
        ContactInfo row;
        if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
          && row.name.equals(name)) {
          this.rows.removeElementAt(index);
          if (this.selectedRow >= this.rows.size()) {
            this.selectedRow = this.rows.size() - 1;
          }
        }
      }
    }
  }

  public final void renameGroup(String oldName, String newName) {
    ContactBook book = this.friendData;

    for (int groupIndex = book.groups.size() - 1; groupIndex >= 0; --groupIndex) {
      ContactGroup group;
      // Renames only the first group found from the end.
      if ((group = (ContactGroup) book.groups.elementAt(groupIndex)).getName()
        .equals(oldName)) {
        group.setName(newName);
        break;
      }
    }

    // Only the first matching header row from the end is renamed.
    for (int index = this.rows.size() - 1; index >= 0; --index) {
      ContactInfo row;
      if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 1
        && row.name.equals(oldName)) {
        row.name = newName;
        return;
      }
    }
  }

  public final boolean hasFriend(String name) {
    // No rows yet means the contact list has not arrived, so nobody is a friend so far.
    if (this.rows == null) {
      return false;
    }
    for (int index = this.rows.size() - 1; index >= 0; --index) {
      ContactInfo row;
      if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
        && row.name.equals(name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Header rows are added even for folded groups and while filtering, so any group in the book is
   * found once rows exist.
   */
  public final boolean hasGroup(String name) {
    for (int index = this.rows.size() - 1; index >= 0; --index) {
      ContactInfo row;
      if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 1
        && row.name.equals(name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * An empty text turns filtering off but leaves hideOffline as it was; a non-empty text turns
   * hideOffline off so all contacts are searched.
   */
  public final void setFilter(String text) {
    if (text.equals("")) {
      this.filterActive = false;
    } else {
      this.filterActive = true;
      this.filterText = text;
      this.hideOffline = false;
    }

    this.rebuildRows();
  }

  /**
   * Names are in book order, the same order the header rows are built in.
   */
  public final String[] getGroupNames() {
    if (this.friendData == null) {
      return new String[0];
    }
    int size;
    String[] names = new String[size = this.friendData.groups.size()];

    for (int index = 0; index < size; ++index) {
      names[index] = ((ContactGroup) this.friendData.groups.elementAt(index)).getName();
    }

    return names;
  }

  /**
   * Takes the first match in each group out of the book; if several groups hold the name, the copy
   * from the lowest-index group is added to groupName.
   */
  public final void moveFriend(String name, String groupName) {
    ContactBook book = this.friendData;
    Contact moved = null;

    for (int groupIndex = book.groups.size() - 1; groupIndex >= 0; --groupIndex) {
      ContactGroup group;
      for (int contactIndex = (group = (ContactGroup) book.groups.elementAt(groupIndex)).contacts.size() - 1;
        contactIndex >= 0; --contactIndex) {
        Contact contact;
        if ((contact = (Contact) group.contacts.elementAt(contactIndex)).getName()
          .equals(name)) {
          moved = contact;
          group.contacts.removeElementAt(contactIndex);
          break;
        }
      }
    }

    if (moved != null) {
      book.addContact(groupName, moved);
    }

    this.rebuildRows();
  }

  /**
   * The contact whose listIndex equals an update's position in the Vector takes that update's
   * type, status and avatar; the rows are rebuilt even without a book.
   */
  public final void applyUpdates(Vector updates) {
    if (this.friendData != null) {
      for (int updateIndex = 0; updateIndex < updates.size(); ++updateIndex) {
        FriendUpdate update = (FriendUpdate) updates.elementAt(updateIndex);
        for (int groupIndex = 0; groupIndex < this.friendData.groups.size(); ++groupIndex) {
          ContactGroup group = (ContactGroup) this.friendData.groups.elementAt(groupIndex);
          for (int contactIndex = 0; contactIndex < group.contacts.size(); ++contactIndex) {
            Contact contact;
            if ((contact = (Contact) group.contacts.elementAt(contactIndex))
              .listIndex == updateIndex) {
              contact.setType(update.type);
              contact.setStatus(update.status);
              contact.avatar = update.avatar;
            }
          }
        }
      }
    }

    this.rebuildRows();
  }

  /**
   * Scans from the end, so the last matching contact row is returned.
   */
  public final ContactInfo findFriend(String name) {
    if (this.rows == null) {
      return null;
    }
    for (int index = this.rows.size() - 1; index >= 0; --index) {
      ContactInfo row;
      if ((row = (ContactInfo) this.rows.elementAt(index)).kind == 0
        && row.name.equals(name)) {
        return row;
      }
    }

    return null;
  }

  /**
   * Lets the menu action classes read which row was activated.
   */
  static ContactInfo getPendingRow(FriendList list) {
    return list.pendingRow;
  }
}
