/*
 * A left/right selector that cycles through a string array and shows the current item centred
 * between two arrow caps. Keys 14 and 15 step back and forward, and a pointer release steps
 * forward. Every step wraps at the ends of the array, runs the listener if one is set, then
 * recomputes the truncated label from the new index. paint draws the two caps in hover or idle
 * tones depending on focus. It then draws the label, or a fixed empty-list string when there are
 * no items, plus the frame, the dividers and the arrow icons.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ChoiceWidget extends Widget
{
  public ChoiceWidget(String choices[], int left, int top, int width, int height)
  {
    timer = 0;
    label = "";
    items = choices;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    CheckBox.loadIcons();
    // Sets the first label from index 0; an empty array leaves the label as "".
    refreshLabel();
  }


  public final int getIndex()
  {
    return index;
  }


  /**
   * With a non-empty list the index must lie within the array, because refreshLabel reads
   * items[index].
   */
  public final void setIndex(int incomingIndex)
  {
    index = incomingIndex;
    refreshLabel();
  }


  public final boolean allowsKey(int key)
  {

    // Returns false for the two step keys and true for any other key.
    if (key == 14)
    {
      selectPrevious();
      return false;
    }
    if (key == 15)
    {
      selectNext();
      return false;
    }
    return true;
  }


  private void selectPrevious()
  {
    index--;
    // Wraps to the last item: with three items, index 0 steps to -1 and becomes 2.
    if (index < 0)
      index = items.length - 1;
    // The listener runs before the label refresh, but it already sees the new index through
    // getIndex or getSelected.
    if (listener != null)
      listener.perform();
    refreshLabel();
  }


  private void selectNext()
  {
    index++;
    if (index >= items.length)
      index = 0;
    if (listener != null)
      listener.perform();
    refreshLabel();
  }


  public final boolean handleKey(int key)
  {

    // An empty list returns true before any step, so the index stays untouched.
    if (items.length == 0)
      return true;
    if (key == 14)
    {
      selectPrevious();
      return false;
    }
    if (key == 15)
    {
      selectNext();
      return false;
    }
    return true;
  }


  public final void onPointerReleased(int x, int y)
  {
    // Focus moves to this widget first, then the selection advances with the same wrap as
    // selectNext.
    form.selectItem(this);
    index++;
    if (index >= items.length)
      index = 0;

    if (listener != null)
      listener.perform();
    refreshLabel();
  }


  private void refreshLabel()
  {
    if (items.length == 0)
      return;

    // Of the 35 pixels held back, 30 belong to the two 15-pixel end caps.
    label = Fonts.truncate(items[index], width - 35, Fonts.font);
  }


  public final void paint(Graphics graphics)
  {
    int arrowTop = top + 2;
    // Each cap gets an upper band of halfHeight rows from top+2 and a lower band of halfHeight+2
    // rows from top+1+halfHeight; height 20 gives halfHeight 8 and bands of 8 and 10 rows.
    int halfHeight = (height - 3) >> 1;
    boolean focused = isFocused();


    graphics.setColor(focused ? Theme.getHoverBorder() : Theme.getIdleFill());

    graphics.fillRect(left + 1, arrowTop, 15, halfHeight);

    graphics.fillRect(left + width - 15, arrowTop, 15, halfHeight);

    graphics.setColor(focused ? Theme.getHoverFill() : Theme.getIdleEdge());

    graphics.fillRect(left + 1, top + 1 + halfHeight,
                      15, 2 + halfHeight);
    graphics.fillRect(left + width - 15, top + 1 + halfHeight,
                      15, 2 + halfHeight);

    // The text drops one pixel when the system font is not in use.
    int textY=top + 3 + (Fonts.systemFont ? 0 : 1);
    graphics.setColor(2236962);
    if (items.length == 0)
    {

      Fonts.get(Fonts.current).drawString(Strings.emptyListLabel(), left + (width >> 1),
                                       textY, 2, graphics, Fonts.font, Fonts.height);
    }
    else
    {

      Fonts.get(Fonts.current).drawString(label, left + (width >> 1),
                                       textY, 2, graphics, Fonts.font, Fonts.height);
    }

    graphics.setColor(focused ? Theme.getFocusFill() : Theme.getLabelTone());
    TextButton.drawFrame(graphics, left + 1, top + 1, width - 2 ,
                         height - 2);

    // These vertical lines divide the end caps from the centre text area.
    graphics.fillRect(left + 15, top + 1, 1, height - 2);

    graphics.fillRect(left + width - 15, top + 1, 1, height - 2);

    if (!focused)
    {

      // Unfocused boxes get a one-pixel line along the top and left inner edges of the centre
      // area.
      graphics.setColor(14410987);

      graphics.fillRect(left + 16, top + 2, width - 31, 1);

      graphics.fillRect(left + 16, top + 2, 1, height - 3);
    }

    // The left arrow is the same 5x7 icon mirrored, centred 7 pixels in from the left edge.
    graphics.drawRegion(CheckBox.icons[(focused ? 0 : 0)], 0, 0, 5, 7, Sprite.TRANS_MIRROR, left + 7,
                        (top + (height >> 1)) + 1, Graphics.HCENTER | Graphics.VCENTER);

    graphics.drawImage(CheckBox.icons[(focused ? 0 : 0)],left + width - 7,
                       top + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);

  }


  public final void paintFocus(Graphics graphics)
  {
  }


  public final void setListener(Action action)
  {
    listener = action;
    // selectCommand may be null; when it is set, its action follows the listener.
    if (selectCommand != null)
      selectCommand.action = listener;
  }


  public final void tick()
  {
    // The listener fires once, on the tick that takes a positive timer down to zero.
    if (timer > 0)
    {
      timer--;
      if (timer == 0 && listener != null)
        listener.perform();
    }
  }


  public final String getSelected()
  {
    // Returns null for an empty list or for an index outside the array.
    if (index >= 0 && index < items.length)
      return items[index];
    else
      return null;
  }

  /**
   * An unknown item leaves the index and the label alone.
   */
  public final void selectItem(String item)
  {
    for (int n = 0; n < items.length; n++)
    {
      if (items[n].equals(item))
      {
        index = n;
        refreshLabel();
        return;
      }
    }

  }

  private int index;
  private int timer;
  public String items[];
  private String label;
  public Action listener;
}
