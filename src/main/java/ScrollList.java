import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical list of rows that scrolls by key and by touch; items holds the rows now shown and is
 * rebuilt by relayout from groups and extraRows.
 */
public final class ScrollList extends Widget {
   public Vector items;
   public Vector groups;
   public Vector extraRows;
   public int selected;
   private int targetScroll;
   private int scrollY;
   private int scrollVelocity;
   private int scrollDelta;
   private int contentHeight;
   private int dragStartY;
   private int maxScroll;
   private boolean dragging;

   public ScrollList(int unused, int y, int width, int height) {
      super(0, y, width, height, true);
      this.fullScreen = true;
      this.touchable = true;
      this.selected = 0;
      this.items = new Vector();
   }

   public final boolean allowsKey(int keyCode) {
      // Keys 12 and 13 move the selection inside this list and are consumed here, so the owning
      // form does not also move its own focus.
      if(keyCode == 13 || keyCode == 12) {
         this.handleKey(keyCode);
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleKey(int keyCode) {
      boolean passOn = true;
      // With no rows, no key is consumed and the selection stays.
      if(this.items.size() == 0) {
         return passOn;
      }

      // Key 12 steps back one row; from the first row it wraps to the last and returns true so the
      // caller may treat the key as passed on.
      if(keyCode == 12) {
         if(this.selected > 0) {
            --this.selected;
            passOn = false;
         } else {
            this.selected = this.items.size() - 1;
         }

         this.scrollToSelected();
         if(ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
         }
      } else if(keyCode == 13) {
         // Key 13 steps forward; from the last row it wraps to the first and resets scrollY at
         // once so the easing does not crawl back from the bottom.
         if(this.selected < this.items.size() - 1) {
            ++this.selected;
            passOn = false;
         } else {
            // wrapping...
            this.selected = 0;
            this.scrollY = 0;
         }

         this.scrollToSelected();
         if(ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
         }
      } else if(keyCode == 16) {
         ListItem item;
         // A highlighted row is a group's own row and goes through relayout; any other
         // row runs its listener, which must be non-null.
         if((item = (ListItem)this.items.elementAt(this.selected)).highlighted) {
            this.relayout((ListGroup)item);
         } else {
            item.listener.perform();
         }
      }

      return passOn;
   }

   public final void onPointerReleased(int x, int y) {
      // Convert to list coordinates so they match item.y, which relayout sets starting from top.
      y += this.top;
      // Rows are drawn on the canvas at item.y less scrollY, whatever the form's own scroll, so a
      // row is hit at that height on the canvas.
      int rowY = y + CanvasForm.topMargin - this.form.scrollOffset;

      // Drag...
      if(this.dragging) {
         this.dragging = false;
         // The last drag step is multiplied by 5 to give a fling; for example a 4 pixel move
         // pushes targetScroll by 20, then it is clamped to 0..maxScroll.
         this.targetScroll -= (y - this.dragStartY) * 5;

         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         } else if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         for(int i = this.items.size(); --i >= 0;) {
            ListItem item;
            // Hit test uses the row's band as drawn; only the first match from the bottom is taken.
            if(rowY >= (item = (ListItem)this.items.elementAt(i)).y - this.scrollY && rowY < item.y + item.itemHeight - this.scrollY) {
               this.selected = i;
               return;
            }
         }
      // ...or click
      } else {
         for(int i = this.items.size(); --i >= 0;) {
            ListItem item;
            if(rowY >= (item = (ListItem)this.items.elementAt(i)).y - this.scrollY && rowY < item.y + item.itemHeight - this.scrollY) {
               this.selected = i;
               this.handleKey(16);
               return;
            }
         }
      }

      if(ScrollIndicator.visible) {
         ScrollIndicator.setActive(true);
      }
   }

   // CanvasForm.onPress hands the press on here: a drag measures from this point.
   public final void onPointerPressed(int x, int y) {
      this.dragStartY = y + this.top;
   }

   // Scrolls the list while dragging
   public final void onPointerDragged(int x, int y) {
      // Moves of one pixel or less are ignored, so a small jitter during a tap is not treated as a
      // drag.
      if(FriendList.abs((y += this.top) - this.dragStartY) > 1) {
         this.dragging = true;
         // Dragging down lowers targetScroll; dragStartY is then moved to y so each step adds only
         // the new distance.
         this.targetScroll -= y - this.dragStartY;

         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         } else if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         this.dragStartY = y;
      }

      if(ScrollIndicator.visible) {
         ScrollIndicator.setActive(true);
      }
   }

   public final void paint(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      if(this.scrollY != this.targetScroll) {
         // Ease scrollY towards targetScroll (fixed point, 4 fraction bits)
         this.scrollDelta = this.targetScroll - this.scrollY << 2;
         this.scrollVelocity += this.scrollDelta;
         this.scrollY += this.scrollVelocity >> 4;
         this.scrollVelocity &= 0xF;
         // Only the lower bound is enforced here; the upper bound is left to targetScroll's
         // clamping.
         if(this.scrollY < 0) {
            this.scrollY = 0;
         }
      }

      // Rows paint at their absolute y, so the whole list is shifted by the current scroll.
      g.translate(0, -this.scrollY);

      int i;
      ListItem item;
      for(i = 0; i < this.items.size(); ++i) {
         (item = (ListItem)this.items.elementAt(i)).paint(g, i == this.selected);
      }

      g.translate(0, this.scrollY);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   public final void tick() {
   }

   // Opens or closes the given group, closes the others and rebuilds the visible rows
   public final void relayout(ListGroup toggled) {
      ListGroup group;
      int i;
      for(i = 0; i < this.groups.size(); ++i) {
         // Only the matching group gets onAction; every other group is closed.
         if((group = (ListGroup)this.groups.elementAt(i)).equals(toggled)) {
            group.onAction();
         } else {
            group.close(false);
         }
      }

      // Rows are rebuilt from scratch: each shown group's row, then the children of an open group,
      // then extraRows, stacked from top downward.
      this.items.removeAllElements();
      int y = this.top;

      ListGroup groupRow;
      for(i = 0; i < this.groups.size(); ++i) {
         if((groupRow = (ListGroup)this.groups.elementAt(i)).shown) {
            this.items.addElement(groupRow);
            groupRow.setPosition(0, y);
            y += groupRow.itemHeight;
         }

         if(groupRow.open && groupRow.children != null && groupRow.children.size() > 0) {
            ListItem child;
            for(int j = 0; j < groupRow.children.size(); ++j) {
               (child = (ListItem)groupRow.children.elementAt(j)).setPosition(0, y);
               this.items.addElement(child);
               y += child.itemHeight;
            }
         }
      }

      if(this.extraRows != null) {
         for(i = 0; i < this.extraRows.size(); ++i) {
            ListItem item;
            (item = (ListItem)this.extraRows.elementAt(i)).setPosition(item.x, y);
            this.items.addElement(item);
            y += item.itemHeight;
         }
      }

      // The selection follows the given group to its row among the rebuilt ones.
      for(i = 0; i < this.items.size(); ++i) {
         if(this.items.elementAt(i).equals(toggled)) {
            this.selected = i;
            break;
         }
      }

      this.contentHeight = y;
      // The 20 pixel reserve keeps the last row clear of the bottom edge when fully scrolled.
      this.maxScroll = this.contentHeight - this.height - 20;

      this.scrollToSelected();
      // Refreshes the scroll bar for the new content height.
      this.updateScrollIndicator();
   }

   private void scrollToSelected() {
      if(this.items.size() == 0) {
         return;
      }

      ListItem item;
      int y = (item = (ListItem)this.items.elementAt(this.selected)).y;

      // Selection near the top edge scrolls up by one row height; past the bottom it scrolls so
      // the row sits 20 pixels above the edge.
      if(y - this.top < this.targetScroll + 20) {
         this.targetScroll = y - item.itemHeight;
      } else if(y + item.itemHeight > this.targetScroll + this.height + 1) {
         this.targetScroll = y + item.itemHeight - this.height - 20;
      } else if(item.y < this.scrollY) {
         this.targetScroll = item.y;
      }
   }

   // Shows the scroll bar only when the content is taller than the list
   public final void updateScrollIndicator() {
      // The bar is global state in ScrollIndicator, so whichever list calls this last decides whether
      // it shows.
      if(this.contentHeight < this.height) {
         ScrollIndicator.visible = false;
      } else {
         ScrollIndicator.visible = true;
         ScrollIndicator.setRange(this.items.size());
      }
   }

   public final void paintOverlay(Graphics g) {
      if(ScrollIndicator.visible) {
         ScrollIndicator.draw(g, this.selected);
      }
   }
}
