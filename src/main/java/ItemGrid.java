/*
 * Shows the static table list as a grid of equal cells that fills the screen width, lays out rows
 * and columns once in the constructor, and redraws every cell on each paint, shifted by a vertical
 * scroll offset. Up and down keys move the selection by row, wrapping at the ends and scrolling
 * one row at a time; left and right stay within the row. Touch drags scroll within a clamped
 * range. A tap selects a cell, and a second tap on the same cell runs the select command. That
 * command reads the selection back through selectedIndex and getMode.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of fixed-size item cells shown by GameScreen; keys and touches move a single selection and
 * scroll the grid vertically by whole rows.
 */
public final class ItemGrid extends Widget {

    public Image itemImage;
    public Image playIcon;
    /**
     * Chosen by the caller; GridActionListener maps 1, 2, 3, 5 and 8 to a join or sit request, and
     * any other value makes a tap or select do nothing.
     */
    private int mode;
    private int rowCount;
    private int columnCount;
    private int selectedRow;
    private int selectedColumn;
    private int horizontalGap;
    private int cellHeight;
    private int originX;
    private int originY;
    /**
     * Pixel offset added to every cell's y, kept at zero or below so the grid only moves up.
     */
    private int scrollY;
    private int columnStep;
    private int rowStep;
    /**
     * Whole rows the grid can scroll, so the drag clamp is -maxScroll * rowStep pixels.
     */
    private int maxScroll;
    public static LobbyTable[] items;
    private int itemCount;
    private String indexLabel = "";
    private String amountLabel = "0";
    private int imageWidth;
    private int imageHeight;
    private int halfImageHeight;
    private int lastTouchY;

    /**
     * The grid fills an area of the given size (GameScreen passes the screen less its margins);
     * the cells are placed from its top left.
     */
    public ItemGrid(int areaWidth, int areaHeight, int mode) {
        this.width = areaWidth;
        this.height = areaHeight;
        focusable = true;
        this.mode = mode;
        try {
            playIcon = Image.createImage("/play.png");
            itemImage = Image.createImage("/bcthuong.png");
            imageWidth = itemImage.getWidth();
            imageHeight = itemImage.getHeight();
            halfImageHeight = imageHeight >> 1;
        } catch (IOException e) {
        }
        selectCommand = new KeyCommand(Strings.selectLabel(), new GridActionListener(this));
        // The item array is static and must be set before construction, as GameScreen.showTables
        // does; a null array throws here.
        itemCount = items.length;
        // Lay the items out in columns of 80 pixels, rounding the row count up
        columnCount = CanvasForm.screenWidth / 80;
        // Worked example for a 240 by 320 screen with 7 items: 3 columns and 3 rows, gap (240 -
        // 150) / 4 = 22, originX 47, columnStep 72, cellHeight (320 - 40 - 150) / 3 = 43, rowStep
        // 93. A screen under 80 pixels wide gives zero columns, and this division throws.
        rowCount = (itemCount % columnCount == 0) ? (itemCount / columnCount) : (itemCount / columnCount + 1);
        horizontalGap = (CanvasForm.screenWidth - columnCount * 50) / (columnCount + 1);
        originX = horizontalGap + 25;
        columnStep = 50 + horizontalGap;
        cellHeight = (CanvasForm.screenHeight - 40 - (CanvasForm.screenHeight / 90) * 50) / (CanvasForm.screenHeight / 90);
        originY = 25;
        scrollY = 0;
        rowStep = cellHeight + 50;
        // Integer division drops a partial row, so with a 280 pixel area the example gives (25 +
        // 279 - 280) / 93 = 0 rows of scroll.
        maxScroll = (originY + rowCount * rowStep - areaHeight) / rowStep;
        selectedColumn = 0;
        selectedRow = 0;
        // Sizes the scroll indicator to the row count right after layout.
        updateScrollIndicator();
    }

    private boolean isSelected(int row, int column) {
        if (row == selectedRow && column == selectedColumn) {
            return true;
        }
        return false;
    }

    private boolean isValidCell(int row, int column) {
        // Checks only the upper bound: a cell is valid when its row-major index names an item, so
        // in the last row only the first itemCount % columnCount columns count.
        if (row * columnCount + column > itemCount - 1) {
            return false;
        }
        return true;
    }

    @Override
    public final void paint(Graphics graphics) {
        // Each cell's row and column come from its index, which is the same row-major order that
        // selectedIndex uses.
        for (int index = 0; index < itemCount; index++) {
            int row = index / columnCount;
            int column = index % columnCount;
            int cellX = originX + column * columnStep;
            int cellY = originY + row * rowStep + scrollY;
            if (isSelected(row, column)) {
                graphics.setColor(Theme.getFocusEdge());
                graphics.drawRoundRect(cellX - 30, cellY - 35, imageWidth + 20, imageHeight + 40, 5, 5);
            }
            graphics.drawImage(itemImage, cellX, cellY, Graphics.HCENTER | Graphics.VCENTER);
            if (items[index].status == 1 || items[index].occupied) {
                graphics.drawImage(playIcon, cellX - 13, cellY - 19, Graphics.HCENTER | Graphics.VCENTER);
            }
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            // The clip shows one 8 by 9 frame of the vertical strip in vipImage; moving the image
            // up 9 pixels per player selects frame playerCount. The old clip is put back before
            // the labels are drawn.
            graphics.setClip(cellX - 4, cellY - 12, 8, 9);
            graphics.drawImage(SmileyText.vipImage, cellX - 4, cellY - 12 - 9 * items[index].playerCount, 0);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            amountLabel = new StringBuffer(String.valueOf(items[index].stake)).append("$").toString();
            indexLabel = new StringBuffer().append(index + 1).toString();
            // White, for the seat number above the image and the stake below it.
            graphics.setColor(16777215);
            Fonts.get(Fonts.regular).drawText(indexLabel, cellX - 2, cellY - halfImageHeight - Fonts.height, 2, graphics, Fonts.style, Fonts.height);
            Fonts.get(Fonts.regular).drawText(amountLabel, cellX - 1, cellY + halfImageHeight + 1, 2, graphics, Fonts.style, Fonts.height);
        }
    }

    @Override
    public final boolean handleKey(int key) {
        // Returns true when the key was not used, so left at the first column or right at the last
        // filled cell report the key as unhandled.
        boolean unhandled = true;
        switch (key) {
            case 12:
                if (selectedRow > 0) {
                    selectedRow--;
                    if (scrollY < 0) {
                        scrollY += rowStep;
                    }
                } else {
                    // Wraps from the top to the last row and scrolls to the bottom. If the last
                    // row has no item in the current column, it stops one row higher and scrolls
                    // one row less; with 7 items in 3 columns, column 2 lands in row 1.
                    selectedRow = rowCount - 1;
                    int scrollRows = maxScroll;
                    if (!isValidCell(selectedRow, selectedColumn)) {
                        selectedRow--;
                        scrollRows--;
                    }
                    scrollY = scrollRows > 0 ? -scrollRows * rowStep : 0;
                }
                unhandled = false;
                if (ScrollIndicator.visible) {
                    ScrollIndicator.setActive(true);
                }
                break;
            case 13:
                // Starting from the current column, tries each column to its left until the next
                // row has an item there. In the example, row 1 column 2 moves to row 2 column 0.
                int col = selectedColumn;
                while (col >= 0) {
                    if (selectedRow == rowCount - 1) {
                        selectedRow = 0;
                        scrollY = 0;
                        break;
                    }
                    if (!isValidCell(selectedRow + 1, col)) {
                        col--;
                        continue;
                    }
                    selectedRow++;
                    selectedColumn = col;
                    int limit = CanvasForm.screenHeight - CanvasForm.barHeight - 30;
                    int bottom = originY + rowCount * rowStep;
                    // Scrolls one row only when the new row's unscrolled top passes the area above
                    // the bottom bar and the grid's bottom is still below that line.
                    if (originY + selectedRow * rowStep > limit && bottom + scrollY > limit) {
                        scrollY -= rowStep;
                    }
                    break;
                }
                unhandled = false;
                if (ScrollIndicator.visible) {
                    ScrollIndicator.setActive(true);
                }
                break;
            case 14:
                if (selectedColumn > 0) {
                    selectedColumn--;
                    unhandled = false;
                }
                break;
            case 15:
                if (selectedColumn < columnCount - 1 && isValidCell(selectedRow, selectedColumn + 1)) {
                    selectedColumn++;
                    unhandled = false;
                }
                break;
            default:
                break;
        }
        return unhandled;
    }

    @Override
    public final void tick() {
    }

    @Override
    public final boolean allowsKey(int key) {
        // Up and down are run here and reported as false; every other key is reported as true.
        if (key == 13 || key == 12) {
            handleKey(key);
            return false;
        }
        return true;
    }

    @Override
    public final void updateScrollIndicator() {
        ScrollIndicator.visible = true;
        // Sized in rows, matching the selectedRow position passed in paintOverlay.
        ScrollIndicator.setRange(rowCount);
    }

    @Override
    public final void paintOverlay(Graphics graphics) {
        if (ScrollIndicator.visible) {
            ScrollIndicator.draw(graphics, selectedRow);
        }
    }

    @Override
    public final void onPointerPressed(int pointX, int pointY) {
        this.lastTouchY = pointY;
    }

    @Override
    public final void onPointerReleased(int pointX, int pointY) {
        // Adds topMargin to the touch y but leaves x as it is, to match the y values used for
        // cells. The hit box is wider and taller than the image.
        int touchY = pointY + CanvasForm.topMargin;
        for (int index = 0; index < itemCount; index++) {
            int row = index / columnCount;
            int column = index % columnCount;
            int cellX = originX + column * columnStep;
            int cellY = originY + row * rowStep + scrollY;
            if (pointX > cellX - 25 && pointX < cellX + imageWidth - 15 && touchY > cellY - 10 && touchY < cellY + imageHeight + 15) {
                // A tap on the already selected cell triggers its action
                if (isSelected(row, column)) {
                    selectCommand.action.perform();
                } else {
                    selectedRow = row;
                    selectedColumn = column;
                }
                break;
            }
        }
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    @Override
    public final void onPointerDragged(int pointX, int pointY) {
        int delta;
        // lastTouchY moves only after a move of more than 10 pixels, so smaller moves add up until
        // they pass the threshold. Dragging scrolls the view but leaves the selection where it is.
        if (FriendList.abs(delta = pointY - lastTouchY) > 10) {
            if (delta > 0) {
                scrollY += delta;
                if (scrollY > 0) {
                    scrollY = 0;
                }
            } else {
                scrollY += delta;
                if (scrollY < -maxScroll * rowStep) {
                    scrollY = -maxScroll * rowStep;
                }
            }
            lastTouchY = pointY;
        }
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    static int selectedIndex(ItemGrid grid) {
        // Row-major index into items. GridActionListener reads the chosen item's name with it.
        return grid.selectedRow * grid.columnCount + grid.selectedColumn;
    }

    static int getMode(ItemGrid grid) {
        return grid.mode;
    }
}
