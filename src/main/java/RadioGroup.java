/*
 * A form that keeps every added widget in groupItems, while the base items list holds only the
 * widgets shown. Widgets with group -1 are always shown. The others belong to a numbered choice
 * and appear under that choice's CheckBox only while that box is checked. createBoxes must run
 * before selectBox, which toggles the choice and rebuilds the shown list from groupItems.
 */
import java.util.Vector;

public class RadioGroup extends CanvasForm {

   public int itemX;
   public int nextY;
   public int itemWidth;
   private CheckBox[] boxes;
   private int selectedBox;
   private Vector groupItems;

   public RadioGroup() {
      this.selectedBox = -1;
      this.groupItems = new Vector();
      this.computeLayout();
   }

   public final void computeLayout() {
      // The width is screenWidth less 30, kept within 100..180 and centred: at screenWidth 240 it
      // is 180, and itemX is 30.
      this.itemWidth = CanvasForm.screenWidth - 30;

      // Fixed bounds
      if(this.itemWidth < 100) {
         this.itemWidth = 100;
      }

      if(this.itemWidth > 180) {
         this.itemWidth = 180;
      }

      this.itemX = CanvasForm.screenWidth - this.itemWidth >> 1;
      this.nextY = 5;
   }

   public final void addItem(Widget item) {
      if(this.groupItems.contains(item)) {
         return;
      }

      // The item goes straight into both lists, and nextY moves 2 px below its bottom.
      item.form = this;
      this.groupItems.addElement(item);
      this.items.addElement(item);
      this.nextY = item.top + item.height + 2;
   }

   public final void removeItem(Widget item) {
      this.groupItems.removeElement(item);
      super.removeItem(item);
   }

   public final void clearItems() {
      this.groupItems.removeAllElements();
      super.clearItems();
   }

   public final void createBoxes(String[] labels) {
      int len = labels.length;
      this.boxes = new CheckBox[len];

      for(int i = 0; i < len; ++i) {
         this.boxes[i] = new CheckBox(labels[i], 0, 0, CanvasForm.screenWidth - 1, Fonts.lineHeight + 2);
         this.boxes[i].group = this;
         this.boxes[i].index = i;
      }
   }

   // Relayout
   public final void selectBox(int index) {
      // Set selected index or unselect, if clicked again
      if(this.selectedBox != -1) {
         this.boxes[this.selectedBox].checked = false;
      }

      if(this.selectedBox == index) {
         this.selectedBox = -1;
      } else {
         this.selectedBox = index;
         this.boxes[this.selectedBox].checked = true;
      }

      // *** Layout ***
      // The base class removal and addition are used so groupItems keeps the full set.
      super.clearItems();
      // Layout restarts at y 10; an always-shown item keeps its own top and only pushes y down to
      // its bottom.
      int y = 10;
      int k = 0;
      int len = groupItems.size();
      for(int i = 0; i < len; ++i) {
         Widget item;
         if((item = (Widget)groupItems.elementAt(i)).group == -1) {
            if(y < item.top + item.height) {
               y = item.top + item.height;
            }

            super.addItem(item);
         } else {
            // Box k is placed before the first item of group k, and k advances only then, so
            // groups must appear in groupItems in order 0, 1, 2… for every box to show. A 10 px
            // gap comes before a box that follows a non-box.
            if(k == item.group) {
               if(items.size() > 0 && !(items.lastElement() instanceof CheckBox)) {
                  y += 10;
               }

               boxes[k].top = y;
               super.addItem(boxes[k]);
               if(selectedBox == item.group) {
                  selectItem(boxes[k]);
               }

               y += boxes[k].height;
               ++k;
            }

            // Only the checked group's items go below the boxes; a TextButton gets 1 px above and
            // a TextInput 5 px below.
            if(selectedBox == item.group) {
               if(item instanceof TextButton) {
                  ++y;
               }

               item.top = y;
               super.addItem(item);
               y += item.height;
               if(item instanceof TextInput) {
                  y += 5;
               }
            }
         }
      }

      ensureSelectedVisible();
      scrollOffset = scrollTarget;
      layoutItems();
   }

   public final Widget findItemById(int id) {
      Widget item;
      int size = this.groupItems.size();

      for(int i = 0; i < size; ++i) {
         // Searches groupItems, so hidden items are found too; the first match is returned, or
         // null if none.
         if((item = (Widget)this.groupItems.elementAt(i)).id == id) {
            return item;
         }
      }

      return null;
   }
}
