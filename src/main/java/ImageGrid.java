/*
 * Lays out a fixed number of image cells in a scrollable grid and lets keys, taps and drags move a
 * row and column selection and a vertical offset. The constructor works out the columns, spacing,
 * row height and scroll limit once. selectedRow, selectedCol and scrollY are the shared state:
 * handleKey and the pointer handlers change them. paint and onPointerReleased turn an item index
 * into a cell position with the same formula, so a layout change must be made in both.
 * updateScrollIndicator shows the ScrollIndicator, each move wakes it, and paintOverlay draws it
 * at the selected row.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageGrid extends Widget
{
    public int selectedCol = 0;
    public int selectedRow = 0;
    /**
     * Vertical offset in pixels: 0 at the top and negative as the content moves up. Dragging keeps
     * it between -maxScroll * rowStride and 0.
     */
    private int scrollY = 0;
    public int columns = 0;
    private int rows = 0;
    private int cellWidth;
    private int imageHeight;
    private int gapX;
    private String[] labels;
    private int itemCount;
    private int topPad;
    private int rowStride;
    private int startX;
    private int startY;
    /**
     * Number of whole rows the grid may scroll, set by the constructor.
     */
    private int maxScroll;
    /**
     * When true, paint takes each image from images by index; otherwise it loads the matching
     * imageIds entry through ImageCache.
     */
    private boolean useImageArray;
    private int[] imageIds;
    public Image[] images;
    public int[] extraIds;

    public ImageGrid(int x, int y, int width, int height, int itemCount, String[] labelText, int[] extraImageIds, int[] imageIds, int cellWidth, int imageHeight, boolean useImages)
    {
        // The x argument is not stored; left is set to 0.
        this.left = 0;
        this.top = y;
        this.width = width;
        this.height = height;
        this.ownsScroll = true;
        this.itemCount = itemCount;
        this.labels = labelText;
        this.extraIds = extraImageIds;
        this.imageIds = imageIds;
        this.cellWidth = cellWidth;
        this.imageHeight = imageHeight;
        this.useImageArray = useImages;
        this.absolutePosition = true;
        // Each column needs the cell width plus 25 pixels, so width 240 and cellWidth 48 give 240
        // / 73 = 3 columns. The width must allow at least one column, because the next line
        // divides by columns.
        this.columns = this.width / (this.cellWidth + 25);
        // Rows round up: 7 items in 3 columns give 3 rows, and the last row holds one item.
        this.rows = this.itemCount % this.columns == 0 ? this.itemCount / this.columns : this.itemCount / this.columns + 1;
        // The spare width is split into columns + 1 equal gaps: (240 - 144) / 4 = 24.
        this.gapX = (this.width - this.columns * this.cellWidth) / (this.columns + 1);
        this.topPad = 20;
        this.rowStride = this.topPad + this.imageHeight + 6;
        // Centres the block of columns * (cellWidth + gapX) and then adds half a gap: ((240 - 216)
        // >> 1) + 12 = 24.
        this.startX = (this.width - this.columns * (this.cellWidth + this.gapX) >> 1) + (this.gapX >> 1);
        this.startY = this.top;
        // i is how many pixels the content's bottom runs past the widget's height.
        int i = this.startY + this.rows * this.rowStride - this.height;
        // Turns the overrun into whole rows, rounding up only when the overrun is within 20 pixels
        // of a full row. With a stride of 74, an overrun of 62 leaves 12 < 20 and gives 1; an
        // overrun of 30 gives 0.
        this.maxScroll = this.rowStride - i % this.rowStride < 20 ? i / this.rowStride + 1 : i / this.rowStride;
        this.scrollY = 0;
        this.selectedCol = 0;
        this.selectedRow = 0;
    }

    /**
     * Callers pass the row and then the column.
     */
    private boolean isSelected(int cellRow, int cellCol)
    {
        return cellRow == this.selectedRow && cellCol == this.selectedCol;
    }

    /**
     * A cell, given by row and then column, is valid when its linear index falls within
     * itemCount.
     */
    private boolean isValidCell(int cellRow, int cellCol)
    {
        return cellRow * this.columns + cellCol > this.itemCount - 1 ? false : true;
    }

    /**
     * When selected, draws a rounded accent rectangle with an idle-edge one a pixel smaller on
     * top, leaving a thin accent border. The frame reaches 22 pixels below the image, so the label
     * drawn under the image sits inside it.
     */
    private static void drawCell(Graphics g, Image image, int x, int y, boolean selected)
    {
        int arc = 10;
        if (selected)
        {
            g.setColor(Theme.getAccentStrong());
            g.fillRoundRect(x - 9, y - 4, image.getWidth() + 20, image.getHeight() + 26, arc, arc);
            g.setColor(Theme.getIdleEdge());
            g.fillRoundRect(x - 8, y - 3, image.getWidth() + 18, image.getHeight() + 24, arc, arc);
        }
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Handles codes 12 and 13 itself and returns false for them; any other code returns true with
     * no action.
     */
    public final boolean allowsKey(int keyCode)
    {
        if (keyCode != 13 && keyCode != 12)
        {
            return true;
        }
        handleKey(keyCode);
        return false;
    }

    /**
     * Returns true when the key was not used. Codes 12 and 13 are always used, 14 and 15 only when
     * the selection can move, and any other code is never used.
     */
    public final boolean handleKey(int keyCode)
    {
        boolean unhandled = true;
        switch (keyCode)
        {
            case 12:
                if (this.selectedRow > 0)
                {
                    this.selectedRow--;
                    // Moving up a row scrolls back by one row, but only while the grid is
                    // scrolled.
                    if (this.scrollY < 0)
                    {
                        this.scrollY += this.rowStride;
                    }
                }
                else
                {
                    // From the top row, up wraps to the last row. If the current column has no
                    // item there, the row above it is taken and one fewer row of scroll is
                    // applied.
                    this.selectedRow = this.rows - 1;
                    int i = this.maxScroll;
                    if (!this.isValidCell(this.selectedRow, this.selectedCol))
                    {
                        this.selectedRow--;
                        i--;
                    }
                    // Scrolls only when the target row's unscrolled top lies below the visible
                    // area less a 30-pixel margin. Starting from scrollY 0 with a full last row,
                    // this reaches the same -maxScroll * rowStride limit that dragging clamps to.
                    if (this.startY + this.selectedRow * this.rowStride > CanvasForm.screenHeight - CanvasForm.barHeight - 30)
                    {
                        this.scrollY -= i * this.rowStride;
                    }
                }
                unhandled = false;
                if (ScrollIndicator.visible)
                {
                    ScrollIndicator.setActive(true);
                }
                break;
            case 13:
            	
                // Tries the current column and then each column to its left, so a move into a
                // short last row lands on a real item. With 7 items in 3 columns, down from row 1,
                // column 2 skips indexes 8 and 7 and lands on row 2, column 0.
                for (int i = this.selectedCol; i >= 0; i--)
                {
                    // On the last row, down wraps to the top row, resets the scroll and keeps the
                    // column.
                    if (this.selectedRow == this.rows - 1)
                    {
                        this.selectedRow = 0;
                        this.scrollY = 0;
                        break;
                    }
                    if (!this.isValidCell(this.selectedRow + 1, i))
                    {
                        continue;
                    }
                    this.selectedRow++;
                    this.selectedCol = i;
                    int limit = CanvasForm.screenHeight - CanvasForm.barHeight - 30;
                    int bottom = this.rows * this.rowStride;
                    // Scrolls one row only when the new row is below the limit and the content's
                    // bottom, measured without startY, is still below it. This stops the grid
                    // scrolling past its end.
                    if (this.startY + this.selectedRow * this.rowStride > limit && bottom + this.scrollY > limit)
                    {
                        this.scrollY -= this.rowStride;                       
                    }
                    break;
                }
                
                unhandled = false;
                if (ScrollIndicator.visible)
                {
                    ScrollIndicator.setActive(true);
                }
                break;
            case 14:
                // Left and right stop at the edges; they do not wrap.
                if (this.selectedCol > 0)
                {
                    this.selectedCol--;
                    unhandled = false;
                }
                break;
            case 15:
                // Right is refused on the last column, or where the next cell has no item.
                if (this.selectedCol >= this.columns - 1 || !this.isValidCell(this.selectedRow, this.selectedCol + 1))
                {
                    break;
                }
                this.selectedCol++;
                unhandled = false;
        }
        return unhandled;
    }

    public final void paint(Graphics g)
    {
        // Cancels any translation so cells are drawn in absolute screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int index = 0;
        int row = 0;
        int cellY = 0;
    		int cellX = 0;
        try
        {
	        while (index < itemCount)
	        {
	            row = index / columns;
	            int col = index % columns;
	            cellX = startX + col * (cellWidth + gapX);
	            // Uses the same cell formula as onPointerReleased, shifted 5 pixels down.
	            cellY = startY + row * rowStride + scrollY + 5 ;
	            boolean selected = isSelected(row, col);
	            // Draws only cells that overlap the band from top to the bottom of the screen.
	            if (cellY + imageHeight + 10 > top && cellY < CanvasForm.screenHeight)
	            {
	                Image image;
	                if (useImageArray)
	                {
	                    image = images[index];
	                }
	                else
	                {
	                    image = ImageCache.getImage(imageIds[index]);
	                }
	                drawCell(g, image, cellX, cellY, selected);
	                if (labels[index] != null)
	                {
	                    int textW = Fonts.stringWidth(labels[index], Fonts.fontStyle);
	                    if (!selected)
	                    {
	                        g.setColor(2236962);
	                        // (cellWidth - textW) >> 1 centres the label under the cell; cellWidth
	                        // 48 and textW 30 give 9.
	                        Fonts.forColor(Fonts.darkColor).drawString(labels[index], cellX + (cellWidth - textW >> 1), cellY + imageHeight + 1, g);
	                    }
	                    else
	                    {
	                        g.setColor(16777215);
	                        Fonts.forColor(Fonts.lightColor).drawString(labels[index], cellX + (cellWidth - textW >> 1), cellY + imageHeight + 1, g);
	                    }
	                }
	            }
	            index++;
	        }
        }
        catch (Exception e)
        {
			// An exception ends the loop, so cells after the failing one are not drawn in this
			// frame.
			return;
		}
    }

    public final void updateScrollIndicator()
    {
        // The indicator is needed only when the content's bottom passes the screen height. Its
        // range is the row count, which matches paintOverlay passing selectedRow.
        if (this.startY + this.rows * this.rowStride > CanvasForm.screenHeight)
        {
            ScrollIndicator.visible = true;
            ScrollIndicator.setRange(this.rows);
        }
        else
        {
            ScrollIndicator.visible = false;
        }
    }

    public final void paintOverlay(Graphics g)
    {
        if (ScrollIndicator.visible)
        {
            ScrollIndicator.draw(g, this.selectedRow);
        }
    }

    public final void tick()
    {
    }

    public final void onPointerPressed(int x, int y)
    {
        this.lastPointerY = y;
    }

    /**
     * Y of the last press, or of the last drag step that scrolled.
     */
    private int lastPointerY;

    public final void onPointerReleased(int x, int y)
    {
        // Shifts y by topMargin before comparing it with cell positions.
        int pointerY = y + CanvasForm.topMargin;
        int index;
        
        for (index = 0; index < this.itemCount; index++)
        {
            int row = index / this.columns;
            int col = index % this.columns;
            int cellX = this.startX + col * (this.cellWidth + this.gapX);
            int cellY = this.startY + row * this.rowStride + this.scrollY + 5;
            // The hit box is the cell widened by 4 pixels on each side and runs from 14 to
            // imageHeight + 28 pixels below cellY, with the bounds excluded. The first matching
            // item wins.
            if (x > cellX - 4 && x < cellX + this.cellWidth + 4 && pointerY > cellY + 14 && pointerY < cellY + this.imageHeight + 28)
            {
                // A tap on the selected cell fires the grid's select command; a tap on any other
                // cell only moves the selection.
                if (isSelected(row, col)){
                	this.selectCommand.action.perform();
                }
                else
                {
                    this.selectedRow = row;
                    this.selectedCol = col;
                }
                break;
            }
        }

        if (ScrollIndicator.visible)
        {
            ScrollIndicator.setActive(true);
        }
    }

    public final void onPointerDragged(int x, int y)
    {
        int delta;
        // Changes of 10 pixels or less are ignored and lastPointerY stays put, so a slow drag
        // builds up until it passes the threshold.
        if (FriendList.abs((delta = y - this.lastPointerY)) > 10)
        {
            if (delta > 0)
            {
                // Dragging down shows earlier rows; scrollY may not rise above 0.
                this.scrollY += delta;
                if (this.scrollY > 0)
                {
                    this.scrollY = 0;
                }
            }
            else
            {
                this.scrollY += delta;
                // Dragging up is clamped at maxScroll rows, e.g. -2 * 74 = -148.
                if (this.scrollY < -this.maxScroll * this.rowStride)
                {
                    this.scrollY = -this.maxScroll * this.rowStride;
                }
            }
            this.lastPointerY = y;
        }
        if (ScrollIndicator.visible)
        {
            ScrollIndicator.setActive(true);
        }
    }
}
