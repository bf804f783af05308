/*
 * Builds PlayerSeat entries in array order, giving each its index as both layout and kind. When an
 * entry's name matches the current user, it swaps layout values with the first entry, so the
 * user's card takes slot 0. Presets are applied only after every entry exists, because a later
 * match can change an earlier entry's layout. paint draws the stake caption and then each card.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListCanvas extends Widget {
   public static long stake;
   public static PlayerSeat userCard;
   public static Vector items;
   public static boolean isActive;
   public static boolean playing;

   public ListCanvas(long amount, String[] names, long[] prices, boolean[] marked, int[] imageIds) {
      Card.loadImages();
      stake = amount;
      items = new Vector();

      for(byte index = 0; index < names.length; ++index) {
         PlayerSeat item = new PlayerSeat();
         item.layout = index;
         item.name = names[index];
         item.money = prices[index];
         item.marked = marked[index];
         item.imageId = imageIds[index];
         item.kind = index;
         items.addElement(item);
         // If more than one name matches, each match swaps layouts with the first card again.
         // The last match is kept as the user's card.
         if(item.name.equals(ContactListScreen.userName)) {
            // The current user takes the first card's layout slot.
            userCard = item;
            PlayerSeat first = (PlayerSeat)items.elementAt(0);
            // With the user at index 2, the layouts go from 0, 1, 2 to 2, 1, 0.
            byte layout = item.layout;
            item.layout = first.layout;
            first.layout = layout;
         }
      }

      for(int index = 0; index < items.size(); ++index) {
         PlayerSeat item = (PlayerSeat)items.elementAt(index);
         item.setLayoutPreset(item.layout);
      }

   }

   public final boolean handleKey(int key) {
      // Reports every key as not consumed.
      return true;
   }

   public final void paint(Graphics g) {
      g.setColor(16720435);
      Fonts.get(Fonts.regular).drawString(new StringBuffer(String.valueOf(Strings.amountLabel())).append(stake).append(" $Huni").toString(), 0, 0 - Fonts.height, g);

      for(byte index = 0; index < items.size(); ++index) {
         PlayerSeat item = (PlayerSeat)items.elementAt(index);
         if(item != null) {
            item.paintCard(g);
         }
      }

   }

   public final void tick() {}

   public final boolean allowsKey(int key) {
      return false;
   }
}
