import javax.microedition.lcdui.Graphics;

/**
 * Base of all form items: bounds, commands, and the form they belong to.
 */
public abstract class Widget
{

  public Widget()
  {
    // -1 means no id has been given.
    id = -1;
    locked = false;
    enabled = true;
  }
  /**
   * The focusable argument is not stored here.
   */
  public Widget(int left, int top, int width, int height, boolean focusable)
  {
    id = -1;
    locked = false;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    enabled = true;
  }

  public abstract void paint(Graphics graphics);

  public abstract boolean handleKey(int key);

  public abstract void tick();

  public void paintFocus(Graphics graphics)
  {
  }

  public abstract boolean allowsKey(int key);

  /**
   * A widget counts as focused only when it is on a form and that form selects it.
   */
  public final boolean isFocused()
  {
    if (form == null)
      return false;
    return form.isSelected(this);
  }

  public void updateScrollIndicator() {
	  
  }

  public void paintOverlay(Graphics graphics)
  {
  }
  
  public void onPointerReleased(int x, int y)
  {
  }

  public void onPointerDragged(int x, int y)
  {
  }

  public void onPointerPressed(int x, int y)
  {
  }

  /**
   * Only sets the position and size; nothing is repainted.
   */
  public final void setBounds(int left,
                              int top,
                              int width,
                              int height)
  {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  public int left;
  public int top;
  public int width;
  public int height;
  public boolean focusable;
  public int gap;
  public CanvasForm form;
  public KeyCommand leftCommand;
  public KeyCommand rightCommand;
  public KeyCommand selectCommand;
  public boolean enabled;
  int id;
  public boolean locked;
  /** Takes pointer presses and drags from its form. */
  public boolean touchable;
  /** Fills the form and draws its own scroll state; the form skips its layout. */
  public boolean fullScreen;
  /** Radio box index in a RadioGroup; -1 shows with every box. */
  public int group = -1;
  public boolean scrollable;
  public boolean ownsScroll;
  public boolean absolutePosition;

}
