/*
 * Draws a scrollable list of poker table rows beneath a fixed header of four column titles, and
 * moves a single selection through the rows with two keys. Each row's y position is derived from
 * scrollY. handleKey therefore first changes selected and scrollY, then placeRows rewrites every
 * row's y before the next paint. The shared static ScrollIndicator gets the row count as its
 * range, and paintOverlay draws it at the selected index.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The poker tables, one row each; the selected row is marked by isSelected and scrolled
 * with the up and down keys.
 */
public final class PokerTableList extends Widget {
/*for determining the row height of list*/
    private static int rowHeight = Fonts.lineHeight;
    /**
     * Y of the header line; the first row slot starts one row height plus one pixel below it.
     */
    private int topY;
    /**
     * Y of row zero; scrolling only shifts this value, never the spacing between rows.
     */
    private int scrollY;
    private PokerTableRow[] items;
    private int selected;
    private int count;

    /**
     * Needs at least one row, since row zero is selected at once; an empty array fails at that
     * step.
     */
    public PokerTableList(int unused, int y, int width, int height, PokerTableRow[] items) {
        super(0, y, width, height, true);
        this.count = items.length;
        topY = top;
        this.scrollY = topY + rowHeight + 1;

        for(int i = 0; i < this.count; ++i) {
        	items[i].x=0;
        	items[i].y = this.itemY(i);
        	items[i].isSelected = false;
        	// Each row's text is replaced by its 1-based position, so the first row reads 1.
        	items[i].text=new StringBuffer(String.valueOf((i+1))).toString();
        }

        this.items =  items;
        this.items[0].isSelected = true;
        this.selected = 0;
        this.updateScrollIndicator();
    }

    public final void paint(Graphics g) {
        // Resets the translation so all drawing below uses absolute screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(0xff2233);
        Fonts.get(Fonts.textFont).drawString(Strings.getHeaderLeft(), 3,             topY, g);
        if (CanvasForm.screenWidth >= 176) {
            Fonts.get(Fonts.textFont).drawString(Strings.getHeaderMid(), (CanvasForm.screenWidth >> 2) - 10, topY, g);
        }

        Fonts.get(Fonts.textFont).drawString(Strings.getHeaderCenter(),
        			(CanvasForm.screenWidth >> 1) - 25, topY, g);
        Fonts.get(Fonts.textFont).drawString(Strings.getHeaderRight(),
        			CanvasForm.screenWidth - Fonts.stringWidth(Strings.getHeaderRight(),
        			Fonts.measureFont) - 3, topY, g);
        // Clips to the area under the header, so rows scrolled above the first row slot are hidden
        // instead of drawn over the titles.
        g.setClip(0, this.topY + rowHeight + 1, CanvasForm.screenWidth, CanvasForm.screenHeight);

        for(int i = 0; i < this.count; ++i) {
            PokerTableRow item = this.items[i];
            
            if (item.isSelected) {
                g.setColor(Theme.getIdleEdge());
                g.fillRect(item.x, item.y, CanvasForm.screenWidth, Fonts.lineHeight);
            }

            if (item.isValid) {
                g.setColor(0x92a5bb);
            }

            g.setColor(0xFFFFFF);
            Fonts.get(Fonts.labelFont).drawString(item.text, 3, item.y, g);

            // The total/used column appears only on screens at least 176 pixels wide, matching the
            // header column drawn under the same test.
            if (CanvasForm.screenWidth >= 176) {
                Fonts.get(Fonts.labelFont).drawString(new StringBuffer(String.valueOf(PokerTableRow.abbreviate(item.totalSize))).
                append("/").
                append(PokerTableRow.abbreviate(item.usedSize)).toString(), (CanvasForm.screenWidth >> 2) - 8, item.y, g);
            }

            Fonts.get(Fonts.labelFont).drawString(new StringBuffer(String.valueOf(PokerTableRow.abbreviate(item.minBuyIn))).
            append("/").
             append(PokerTableRow.abbreviate(item.maxBuyIn)).toString(), (CanvasForm.screenWidth >> 1) - 20, item.y, g);
            // Occupancy is shown out of five, starting at the same x as the right header title.
            Fonts.get(Fonts.labelFont).drawString(new StringBuffer(String.valueOf(item.count)).append("/5").toString(), 
            CanvasForm.screenWidth - Fonts.stringWidth(Strings.getHeaderRight(),
            Fonts.measureFont) - 3, item.y, g);
        }

        // Widens the clip again so later drawing is not cut to the list area.
        g.setClip(-100, -100, 1000, 1000);
    }

    public final void tick() {
    }

    private int itemY(int row) {
        // For example, with top 20 and line height 12, scrollY starts at 33 and row 2 lies at 57.
        return this.scrollY + Fonts.lineHeight * row;
    }

    public final boolean handleKey(int key) {
        boolean handled = true;
        int moved = 0;
        switch(key) {
        // Moves the selection up one row, scrolling down one line when the new row would sit above
        // the first row slot; from the first row it wraps to the last.
        case 12:
            this.items[this.selected].isSelected = false;
            if (this.selected > 0) {
                moved = 1;
                --this.selected;
                if (this.itemY(this.selected) < this.topY + rowHeight + 1) {
                    this.scrollY += Fonts.lineHeight;
                }
            }

            // wrap from the first row to the last one
            if (moved == 0 && this.selected == 0) {
                this.selected = this.count - 1;
                int bottom;
                // bottom is where a row after the last would start. If it lies past the screen,
                // the list scrolls up by the overflow in whole lines plus one. With scrollY 33,
                // line height 12, 20 rows and screen height 208: bottom is 273, overflow is 5,
                // scrollY becomes -39, and the last row sits at 189.
                if ((bottom = this.itemY(this.count)) > CanvasForm.screenHeight) {
                    int overflow = (bottom - CanvasForm.screenHeight) / Fonts.lineHeight;
                    this.scrollY -= (overflow + 1) * Fonts.lineHeight;
                }
            }

            this.placeRows();
            this.items[this.selected].isSelected = true;
            handled = false;
            if (ScrollIndicator.visible) {
                ScrollIndicator.setActive(true);
            }
            break;
        // Moves the selection down one row, scrolling up one line when the new row would reach the
        // bottom slot; from the last row it jumps to the first and restores the starting scroll.
        case 13:
            this.items[this.selected].isSelected = false;
            if (this.selected < this.count - 1) {
                moved = 1;
                ++this.selected;
                if (this.itemY(this.selected) > CanvasForm.screenHeight - (rowHeight + 1)) {
                    this.scrollY -= Fonts.lineHeight;
                }
            }

            // wrap from the last row back to the first one
            if (moved == 0 && this.selected == this.count - 1) {
                this.scrollY = this.topY + rowHeight + 1;
                this.selected = 0;
            }

            this.placeRows();
            this.items[this.selected].isSelected = true;
            handled = false;
            if (ScrollIndicator.visible) {
                ScrollIndicator.setActive(true);
            }
        }

        return handled;
    }

    /**
     * The up and down keys are acted on here and reported as not allowed; every other key is
     * allowed.
     */
    public final boolean allowsKey(int key) {
        if (key == 13 || key == 12) {
            this.handleKey(key);
            return false;
        } else {
            return true;
        }
    }

    public final void updateScrollIndicator() {
        ScrollIndicator.visible = true;
        ScrollIndicator.setRange(this.count);
    }

    public final void paintOverlay(Graphics g) {
        if (ScrollIndicator.visible) {
            ScrollIndicator.draw(g, this.selected);
        }
    }

    protected final PokerTableRow currentRow() {
        return this.items[this.selected];
    }

    /**
     * Recomputes each row's y from the current scrollY; handleKey calls it after each change to
     * selected or scrollY.
     */
    private void placeRows() {
        for(int i = 0; i < this.count; ++i) {
            this.items[i].y = this.itemY(i);
        }
    }
}
