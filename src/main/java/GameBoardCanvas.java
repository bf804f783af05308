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
	public static ItemCard selectedItem;
   private static int cursorX = ItemCard.centerX;
   private static int cursorY = ItemCard.centerY;
   private int timerX;
   private int timerY;
   public static int timeLimit;
   public static long startTime;
	private static final int CELL_SIZE = 23;
	public static int[] selectedIds = {-1, -1};
   private static int elapsed;
	public static int lastTick;
	private int heldX;
	private int heldY;
	public static boolean isHolding;

   /**
    * The name, money, mark and image arrays must have the same length, with names driving the
    * loop. A byte index limits this to 127 entries.
    */
   public GameBoardCanvas(long time, String[] names, long[] prices, boolean[] marked, int[] imageIds) {
      Card.loadImages();
      timerX = CanvasForm.screenWidth - 30 >> 1;
      timerY = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.headerHeight >> 1;
      isPlaying = false;
      startTime = time;
      items = new Vector();

      for(byte itemIdx = 0; itemIdx < names.length; ++itemIdx) {
         ItemCard item = new ItemCard();
         item.name = names[itemIdx];
         item.price = prices[itemIdx];
         item.marked = marked[itemIdx];
         item.imageId = imageIds[itemIdx];
         // Each card starts with a 6x6 shape. Move handling indexes this grid by row and column, 0
         // to 5.
         item.shape = new int[6][6];
         items.addElement(item);
      }

      // This must run before the slots are assigned, so the current user always ends up in slot 0.
      items = selectStart(items);

      for(byte position = 0; position < items.size(); ++position) {
         ItemCard card = (ItemCard)items.elementAt(position);
         card.setBodyLayout(position);
      }

   }

   // Rotates the list until the current user's card is first.
   private static Vector selectStart(Vector list) {
      while(true) {
         ItemCard card = (ItemCard)list.elementAt(0);
         if (card.name.equals(ContactListScreen.userName)) {
            selectedItem = card;
            return list;
         }

         list.removeElement(card);
         list.addElement(card);
      }
   }

   /**
    * The return value is true when the key was not handled. The up and down keys always move the
    * cursor; left, right and select act only while isPlaying.
    */
   public final boolean handleKey(int key) {
      boolean isNone = true;
      switch(key) {
      case 12:
         // The cursor wraps. Stepping above row 0 lands on row 5, at centerY + 115 with CELL_SIZE
         // 23.
         cursorY -= CELL_SIZE;
         if (cursorY < ItemCard.centerY) {
            cursorY = ItemCard.centerY + 5 * CELL_SIZE;
         }
         isNone = false;
         break;
      case 13:
         cursorY += CELL_SIZE;
         if (cursorY > ItemCard.centerY + 5 * CELL_SIZE) {
            cursorY = ItemCard.centerY;
         }
         isNone = false;
         break;
      case 14:
         if (isPlaying) {
            cursorX -= CELL_SIZE;
            if (cursorX < ItemCard.centerX) {
               cursorX = ItemCard.centerX + 5 * CELL_SIZE;
            }
            isNone = false;
            break;
         }
         isNone = true;
         break;
      case 15:
         if (isPlaying) {
            cursorX += CELL_SIZE;
            if (cursorX > ItemCard.centerX + 5 * CELL_SIZE) {
               cursorX = ItemCard.centerX;
            }
            isNone = false;
            break;
         }
         isNone = true;
         break;
      case 16:
         if (!isPlaying) {
            isNone = true;
            break;
         }
         // The first press picks a non-empty source cell, meaning its shape value is not -1. The
         // next press picks the target and sends the move as column and row indices, source first.
         if (!isHolding && selectedItem.shape[(cursorY - ItemCard.centerY) / CELL_SIZE][(cursorX - ItemCard.centerX) / CELL_SIZE] != -1) {
            heldX = cursorX;
            heldY = cursorY;
            selectedIds[0] = selectedItem.shape[(cursorY - ItemCard.centerY) / CELL_SIZE][(cursorX - ItemCard.centerX) / CELL_SIZE];
            isHolding = true;
         } else if (isHolding) {
            // On the second press the target can be any cell, including one holding -1. Without a
            // source held, an empty cell is no pick.
            selectedIds[1] = selectedItem.shape[(cursorY - ItemCard.centerY) / CELL_SIZE][(cursorX - ItemCard.centerX) / CELL_SIZE];
            isHolding = false;
            Protocol.moveBoardGameTile(MainScreen.altServerUrl, (heldX - ItemCard.centerX) / CELL_SIZE, (heldY - ItemCard.centerY) / CELL_SIZE, (cursorX - ItemCard.centerX) / CELL_SIZE, (cursorY - ItemCard.centerY) / CELL_SIZE);
         }
         isNone = false;
         break;
      default:
         break;
      }

      return isNone;
   }

   public final void paint(Graphics g) {
      g.setColor(16720435);
      Fonts.get(Fonts.regular).drawString(new StringBuffer(String.valueOf(Strings.amountLabel())).append(startTime).toString(), 0, 0 - Fonts.height, g);

      for(byte itemIdx = 0; itemIdx < items.size(); ++itemIdx) {
         ItemCard item = (ItemCard)items.elementAt(itemIdx);
         if (isPlaying && item.name.equals(selectedItem.name)) {
            item.drawDetails(g);
            ItemCard.drawFrame(g, cursorX, cursorY, 0);
         }

         if (item != null) {
            if (isHolding) {
               ItemCard.drawFrame(g, heldX, heldY, 1);
            }

            if (isPlaying) {
               // The millisecond time is cut to an int before dividing, so the seconds count can
               // wrap or go negative. The timer is drawn only while at least 0 seconds remain.
               elapsed = (int)System.currentTimeMillis() / 1000;
               elapsed -= lastTick;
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
