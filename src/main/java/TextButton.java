/*
 * A push button with a centred label. Key 16 arms a short countdown that tick turns into one run
 * of the action. A pointer release runs the action when the button is focused and otherwise only
 * focuses it. paint draws the idle look and paintFocus the focused look, each filled in two tones
 * and outlined by the static drawFrame. fillRounded is a separate static helper for a filled shape
 * with notched corners.
 */
import javax.microedition.lcdui.Graphics;

public final class TextButton extends Widget
{

  public TextButton()
  {
    pressTimer=0;
  }
  public TextButton(String label, int left,int top,int width, int height)
  {
    pressTimer=0;
    this.label=label;
    this.left=left;
    this.top=top;
    this.width=width;
    this.height=height;
    // The select command starts with no action; setAction fills it in.
    selectCommand = new KeyCommand(Strings.selectLabel(), null);
  }

  public final boolean handleKey(int key)
  {
    if (key == 16)
    {
      // Key 16 arms a two-tick delay: the first tick brings the timer to 1, and the second brings
      // it to 0 and runs the action.
      pressTimer = 2;
      return false;
    }
    return true;
  }


  public final void onPointerReleased(int x, int y)
  {
    // A tap on a focused button runs the action at once, so setAction must have run; a tap on an
    // unfocused button only focuses it.
    if (isFocused())
    {
      action.perform();
      return;
    }
    form.selectItem(this);
  }


  public final void paint(Graphics graphics)
  {
    // paintFocus supplies the focused look, so paint draws nothing for a focused button.
    if (isFocused())
      return;
    graphics.setColor(Theme.getIdleFill());
    graphics.fillRect(left + 2, top + 2, width - 3, (height - 3) >> 1);
    graphics.setColor(Theme.getIdleEdge());
    graphics.fillRect(left + 2, top + 1 + ((height - 3) >> 1), width - 3, 2 + ((height - 3) >> 1));
    graphics.setColor(2236962);
    Fonts.get(Fonts.current).drawString(label, left + (width >> 1), top + 3, 2,graphics, Fonts.font, Fonts.height);
    graphics.setColor(Theme.getLabelTone());
    drawFrame(graphics, left + 1, top +1, width - 2, height - 2);
  }


  public final void setAction(Action action)
  {
    this.action = action;
    // selectCommand must already exist here; the labeled constructor creates it, but the
    // no-argument constructor does not.
    selectCommand.action = action;
  }


  public final void paintFocus(Graphics graphics)
  {

    graphics.setColor(Theme.getHoverBorder());
    graphics.fillRect(left + 2, top + 2, width - 3, (height - 3) >> 1);
    graphics.setColor(Theme.getHoverFill());
    graphics.fillRect(left + 2, top + 1 + ((height - 3) >> 1), width - 3, 2 + ((height - 3) >> 1));
    graphics.setColor(2236962);
    Fonts.get(Fonts.current).drawString(label, left + (width >> 1), top + 3, 2,graphics, Fonts.font, Fonts.height);
    graphics.setColor(Theme.getFocusFill());
    drawFrame(graphics, left + 1, top +1, width - 2, height - 2);
    graphics.setColor(Theme.getFocusEdge());

    // A second, outer frame around the full bounds marks focus.
    drawFrame(graphics, left , top , width , height );

  }


  public final boolean allowsKey(int key)
  {  
    return true;
  }


  public final void tick()
  {
    if (pressTimer > 0)
    {
      pressTimer--;
      if (pressTimer == 0 && action != null)
        action.perform();
    }
  }


  public static void drawFrame(Graphics graphics, int left, int top, int width, int height)
  {
    // The outline covers width+1 by height+1 pixels. Left 0, top 0, width 10, height 10 gives
    // corners at (1,1), (9,1), (1,9) and (9,9), sides at x 0 and 10 spanning 7 rows from y 2, and
    // top and bottom at y 0 and 10 spanning 7 columns from x 2.
    width++;
    height++;
    scratchB = left + width - 2;
    scratchD = top + height - 2;

    // The scratch values are static fields, shared by every call.
    scratchC = left + 1;

    //*corner
    graphics.fillRect(scratchC, scratchD,1, 1);
    //*corner
    graphics.fillRect(scratchB, scratchD, 1, 1);

    scratchD=top+1;
    //*corner
    graphics.fillRect(scratchC, scratchD, 1, 1);
    //*corner
    graphics.fillRect(scratchB, scratchD, 1, 1);


    scratchA =height - 4;
    scratchB =top + 2;

    //left line
    graphics.fillRect(left, scratchB, 1, scratchA);
    //right line
    graphics.fillRect(left + width - 1, scratchB, 1, scratchA);

    scratchA=left+2;
    scratchB=width - 4;
    //top line
    graphics.fillRect(scratchA, top, scratchB, 1);
    //bottom line
    graphics.fillRect(scratchA, top + height - 1, scratchB, 1);


  }


  public static void fillRounded(Graphics graphics, int left, int top, int width, int height)
  {

    // Two overlapping rectangles, each reaching one pixel past the bounds on two sides. Left 5,
    // top 5, width 10, height 4 fills x 5-14 over y 4-9 and x 4-15 over y 5-8, leaving the four
    // outer corner pixels empty.
    graphics.fillRect(left, top - 1, width, height + 2);

    graphics.fillRect(left - 1, top, width + 2, height);
  }

  public String label;
  public Action action;
  private int pressTimer;
private static int scratchA;
private static int scratchB;
private static int scratchC;
private static int scratchD;
}
