/*
 * Lists poker tables and joins one with the buy-in held in the shared static buyIn. The
 * constructor builds a PokerTableList of the rows, focuses it, seeds buyIn from the current row's
 * minBuyIn and prepares a TextInput that stays off the form until showInput adds it with submit
 * and back commands. The Menu key opens an ActionMenu of four actions, and the center key calls
 * join, which sends the row selected at that moment.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The poker table list, with the buy-in typed under "Set buy-in"; the buy-in is static so every
 * instance and action reads the same value.
 */
public final class PokerTablesScreen extends CanvasForm {
	PokerTableList list;
	/**
	 * Read from the list at construction and again on each join.
	 */
	PokerTableRow current;
	public long money;
    /**
     * Starts as the first item's minBuyIn; replaced only after a submitted value passes both range
     * checks.
     */
    public static long buyIn;
    private TextInput input;

    public PokerTablesScreen(PokerTableRow[] rows, long money) {
       
        this.screenTitle = Strings.getTitle();
        this.money = money;

        // One line of height per row, placed one pixel below the title bar.
        this.list = new PokerTableList(0, barHeight + 1, screenWidth, Fonts.lineHeight * rows.length, rows);
        this.addItem(this.list);
        this.selectItem(this.list);
        this.current = this.list.currentRow();
        // Each new screen overwrites the shared buyIn, dropping any value set on an earlier one.
        buyIn = this.current.minBuyIn;

        this.input = new TextInput("", 6, 1);
        this.input.setInputMode(1);
        this.input.enabled = false;
        this.input.setBackground(Theme.getBaseFill());
        // Sits two lines and 10 pixels above the bottom bar: with screenHeight 320,
        // bottomBarHeight 20 and lineHeight 16 its top is 320 - 20 - 32 - 10 = 258, and it is one
        // line plus 6 tall.
        this.input.setBounds(0, screenHeight - App.bottomBarHeight - (Fonts.lineHeight << 1) - 10, screenWidth - 1, Fonts.lineHeight + 6);
        this.noScroll = true;
        App.refreshScreen();
        
        Vector<KeyCommand> entries;
        (entries = new Vector<KeyCommand>()).addElement(new KeyCommand(Strings.getShowInputLabel(), new ShowInputAction(this)));
        entries.addElement(new KeyCommand(Strings.getRestartLabel(), new RefreshTablesAction(this)));
        entries.addElement(new KeyCommand(Strings.getSaveLabel(), new SaveAction(this)));
        entries.addElement(new KeyCommand(Strings.getRecordsLabel(), new OpenRecordsAction(this)));
        ActionMenu menu = new ActionMenu(entries);
        this.leftKey = new KeyCommand("Menu", new ShowMenuAction(this, menu));
        this.centerKey = new KeyCommand(Strings.getConfirmLabel(), new JoinPokerTableAction(this));
    }

    /**
     * Commands and text are set again on every call, so a reopened input starts empty.
     */
    public final void showInput() {
        this.input.leftCommand = new KeyCommand(Strings.getSubmitLabel(), new SetBuyInAction(this));
        this.input.rightCommand = new KeyCommand(Strings.getBackLabel(), new CancelEntryAction(this));
        this.input.setText("");
        this.input.enabled = true;
        this.addItem(this.input);
        this.selectItem(this.input);
    }

	public final void join() {
		this.current = this.list.currentRow();
		// Uses the row selected now, not the one selected when the buy-in was set.
		Protocol.joinPokerTable(this.current.label, ContactListScreen.userName, buyIn, this.current.minBuyIn, this.current.maxBuyIn);
	}

    public static void showBuyInHint() {
        App.getApp().showAlert(Strings.getHintMessage(), (Image)null, 1);
    }

    public final void paint(Graphics g) {
       
    	super.paint(g);
    }
    public final void paintScrollIndicator(Graphics g) {
    	 this.list.paintOverlay(g);
    }

    public final void layoutItems() {
    	 this.list.updateScrollIndicator();
    }

    public final boolean handleInput(boolean[] pressed, boolean[] released, int[] codes) {
    	  // while typing, up/down keys must not move the list
    	  if (this.input.isEditing()) {
              // Flags are cleared in the caller's array itself, so the base handler sees those
              // keys as not pressed; released flags are left alone.
              for(int i = 0; i < 21; ++i) {
                  if (pressed[i] && (i == 12 || i == 13)) {
                      pressed[i] = false;
                  }
              }
          }

          return super.handleInput(pressed, released, codes);
	}
    static TextInput getInput(PokerTablesScreen screen) {
        return screen.input;
    }
}
