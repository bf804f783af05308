/*
 * Builds one PlayerSeat per entry from parallel name, money, mark and image arrays, rotates the
 * list so the current user's seat comes first, then lets the user move a cursor over that seat's
 * 6x6 grid. The cursor is held as pixel coordinates stepping by CELL_SIZE from PlayerSeat.centerX
 * and centerY, and grid indices are derived by subtracting the center and dividing by CELL_SIZE.
 * The key 16 press first holds a source cell, and a second press records the target and sends the
 * move through Protocol. Most state is static and shared: isPlaying gates sideways movement,
 * picking, the detail drawing and the countdown, which paint computes from lastTick and timeLimit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Board screen: the player moves a cursor over a 6x6 grid and picks a source and a target cell.
 */
public final class GameBoardCanvas extends Widget {
   public static Vector items;
	public static boolean isActive;
	public static boolean isFinished;
	public static boolean isPlaying;
	public static PlayerSeat selectedItem;
   /**
    * Static and not reset by the constructor, so the cursor keeps its cell when a new board is
    * built; it starts on the grid's first cell.
    */
   private static int cursorX = PlayerSeat.centerX;
   private static int cursorY = PlayerSeat.centerY;
   private int timerX;
   private int timerY;
   public static int timeLimit;
   public static long stake;
	private static final int CELL_SIZE = 23;
	public static int[] selectedIds = {-1, -1};
   /**
    * Seconds since lastTick, recomputed on every paint while playing.
    */
   private static int elapsed;
	public static int lastTick;
	/**
	 * Pixel position of the source cell held by the first key 16 press; converted back to column
	 * and row when the move is sent.
	 */
	private int heldX;
	private int heldY;
	public static boolean isHolding;

   /**
    * The name, money, mark and image arrays must have the same length, with names driving the
    * loop. A byte index limits this to 127 entries.
    */
   public GameBoardCanvas(long tableStake, String[] names, long[] money, boolean[] marked, int[] imageIds) {
      Card.loadImages();
      // Minus binds tighter than the shift, so this is (width - 30) / 2; a width of 176 gives 73,
      // centering a 30-pixel area.
      timerX = CanvasForm.screenWidth - 30 >> 1;
      timerY = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.headerHeight >> 1;
      isPlaying = false;
      stake = tableStake;
      items = new Vector();

      for(byte itemIdx = 0; itemIdx < names.length; ++itemIdx) {
         PlayerSeat item = new PlayerSeat();
         item.name = names[itemIdx];
         item.money = money[itemIdx];
         item.marked = marked[itemIdx];
         item.imageId = imageIds[itemIdx];
         // A fresh int array is zero-filled, so until cells are set elsewhere every cell passes
         // the -1 check in handleKey.
         item.shape = new int[6][6];
         items.addElement(item);
      }

      items = putUserFirst(items);

      // Runs after the rotation, so the user's seat always gets position 0.
      for(byte position = 0; position < items.size(); ++position) {
         PlayerSeat card = (PlayerSeat)items.elementAt(position);
         card.setBodyLayout(position);
      }

   }

   // Rotates the list until the current user's card is first.
   private static Vector putUserFirst(Vector list) {
      // Needs an entry whose name equals ContactListScreen.userName; the loop only ends when such
      // an entry reaches the front, and an empty list throws on elementAt(0).
      while(true) {
         PlayerSeat card = (PlayerSeat)list.elementAt(0);
         if (card.name.equals(ContactListScreen.userName)) {
            selectedItem = card;
            return list;
         }

         // Moves the front entry to the back; for example [A, B, U] becomes [B, U, A] and then [U,
         // A, B].
         list.removeElement(card);
         list.addElement(card);
      }
   }

   /**
    * Returns true when the key was not consumed, so callers can pass it on.
    */
   public final boolean handleKey(int key) {
      boolean unhandled = true;
      switch(key) {
      case 12:
         cursorY -= CELL_SIZE;
         // Stepping before the first row wraps to the sixth, which sits 5 * 23 = 115 pixels below
         // the center.
         if (cursorY < PlayerSeat.centerY) {
            cursorY = PlayerSeat.centerY + 5 * CELL_SIZE;
         }
         unhandled = false;
         break;
      case 13:
         cursorY += CELL_SIZE;
         if (cursorY > PlayerSeat.centerY + 5 * CELL_SIZE) {
            cursorY = PlayerSeat.centerY;
         }
         unhandled = false;
         break;
      case 14:
         if (isPlaying) {
            cursorX -= CELL_SIZE;
            if (cursorX < PlayerSeat.centerX) {
               cursorX = PlayerSeat.centerX + 5 * CELL_SIZE;
            }
            unhandled = false;
            break;
         }
         unhandled = true;
         break;
      case 15:
         if (isPlaying) {
            cursorX += CELL_SIZE;
            if (cursorX > PlayerSeat.centerX + 5 * CELL_SIZE) {
               cursorX = PlayerSeat.centerX;
            }
            unhandled = false;
            break;
         }
         unhandled = true;
         break;
      case 16:
         if (!isPlaying) {
            unhandled = true;
            break;
         }
         // Row is the vertical offset over CELL_SIZE; cursorY = centerY + 46 gives row 2, and the
         // column is found the same way from cursorX.
         if (!isHolding && selectedItem.shape[(cursorY - PlayerSeat.centerY) / CELL_SIZE][(cursorX - PlayerSeat.centerX) / CELL_SIZE] != -1) {
            heldX = cursorX;
            heldY = cursorY;
            selectedIds[0] = selectedItem.shape[(cursorY - PlayerSeat.centerY) / CELL_SIZE][(cursorX - PlayerSeat.centerX) / CELL_SIZE];
            isHolding = true;
         } else if (isHolding) {
            // On the second press the target can be any cell, including one holding -1. Without a
            // source held, an empty cell is no pick.
            selectedIds[1] = selectedItem.shape[(cursorY - PlayerSeat.centerY) / CELL_SIZE][(cursorX - PlayerSeat.centerX) / CELL_SIZE];
            isHolding = false;
            // Sends the held column and row, then the target column and row, each derived from
            // pixel offsets as above.
            Protocol.moveBoardGameTile(GameScreen.tableName, (heldX - PlayerSeat.centerX) / CELL_SIZE, (heldY - PlayerSeat.centerY) / CELL_SIZE, (cursorX - PlayerSeat.centerX) / CELL_SIZE, (cursorY - PlayerSeat.centerY) / CELL_SIZE);
         }
         unhandled = false;
         break;
      default:
         break;
      }

      return unhandled;
   }

   public final void paint(Graphics g) {
      g.setColor(16720435);
      // Drawn at y = -Fonts.height, one text line above the widget's origin.
      Fonts.get(Fonts.regular).drawString(new StringBuffer(String.valueOf(Strings.amountLabel())).append(stake).toString(), 0, 0 - Fonts.height, g);

      for(byte itemIdx = 0; itemIdx < items.size(); ++itemIdx) {
         PlayerSeat item = (PlayerSeat)items.elementAt(itemIdx);
         // Only the user's own seat gets its grid details and the cursor frame.
         if (isPlaying && item.name.equals(selectedItem.name)) {
            item.drawDetails(g);
            PlayerSeat.drawFrame(g, cursorX, cursorY, 0);
         }

         if (item != null) {
            if (isHolding) {
               PlayerSeat.drawFrame(g, heldX, heldY, 1);
            }

            if (isPlaying) {
               // The cast applies before the division, so the millisecond clock is cut to an int
               // first; the difference is only seconds when lastTick is taken the same way.
               elapsed = (int)System.currentTimeMillis() / 1000;
               elapsed -= lastTick;
               // The countdown is hidden once it goes negative.
               if (timeLimit - elapsed >= 0) {
                  g.setColor(16720435);
                  Fonts.get(Fonts.regular).drawString(String.valueOf(timeLimit - elapsed), timerX, timerY, g);
               }

               item.drawText(g, item.indicator);
            }

            item.paintSimple(g);
            if (item.showTip) {
               item.drawSelector(g, item.bodyX, item.bodyY - 5);
            }
         }
      }

   }

   public final void tick() {}

   public final boolean allowsKey(int key) {
      return false;
   }
}
