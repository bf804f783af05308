/*
 * A command that pairs a label with an Action, plus static factories that build form widgets and
 * append them to a RadioGroup. Each factory creates its item at the group's itemX (or x 5, or
 * centred on the screen) and at the group's nextY as read when that item is built, sets the id,
 * and adds the item with addItem. Labelled fields add a TextItem first and then the widget, and
 * both carry the same id. Wrapped-text factories split text with Fonts.wrap to the screen width
 * minus 10 and add one item per line.
 */
import javax.microedition.lcdui.Image;

public class KeyCommand
{
	/**
	 * action2 and subMenu stay null until a caller sets them; LoginScreen, for example, attaches a
	 * submenu to its call-support command.
	 */
	public KeyCommand(String label, Action action)
	{
          this.label=label;
          this.action=action;
	}

	public String label;
	public Action action;
	public Action  action2;
	/**
	 * A menu opened by this command; LoginScreen gives one to callSupportCommand, whose action is
	 * null.
	 */
	public ActionMenu  subMenu;

  /**
   * Shorthand for the id form below, with id -1.
   */
  public static TextInput createInput(RadioGroup radioGroup, String label,
                                             int inputMode)
  {
    return createInput(radioGroup, label, inputMode, -1);
  }


  /**
   * Adds a label line and then a text input Fonts.height + 6 high that spans itemWidth. inputMode
   * goes straight to setInputMode; LoginScreen passes 0 for the ID and 2 for the password.
   */
  public static TextInput createInput(RadioGroup radioGroup, String label,
                                             int inputMode, int id)
  {
    radioGroup.addItem(new TextItem(label, radioGroup.itemX,
                                            radioGroup.nextY,
                                            Fonts.height,
                                            id));
    TextInput input;
    (input = new TextInput()).id = id;
    // nextY is read again here, after the label has been added, so the input takes whatever
    // position the group holds at that point.
    input.setBounds(radioGroup.itemX, radioGroup.nextY,
             radioGroup.itemWidth,
             Fonts.height + 6);
    input.setInputMode(inputMode);
    radioGroup.addItem(input);
    return input;
  }


    /**
     * Shorthand for the id form below, with id -1.
     */
    public static ChoiceWidget createChoice(RadioGroup radioGroup,
                                            String label, String items[])
  {
    return createChoice(radioGroup, label, items, -1);
  }


  /**
   * Adds a label line and then a ChoiceWidget with the same geometry as createInput's field.
   * Callers such as LoginScreen call setIndex afterwards to show a saved value.
   */
  public static ChoiceWidget createChoice(RadioGroup radioGroup,
                                          String label, String items[], int id)
  {
    radioGroup.addItem(new TextItem(label, radioGroup.itemX,
                                            radioGroup.nextY,
                                            Fonts.height,
                                            id));
    ChoiceWidget choiceWidget;
    (choiceWidget = new ChoiceWidget(items,
                                    radioGroup.itemX,
                                    radioGroup.nextY,
                                    radioGroup.itemWidth,

                                    Fonts.height + 6)).id = id;
    radioGroup.addItem(choiceWidget);
    return choiceWidget;
  }


  /**
   * Adds a blank spacer 10 high at x 5 rather than at itemX; createText uses it for an empty
   * label.
   */
  public static TextItem createEmptyText(RadioGroup radioGroup,
                                             int id)
  {
    TextItem text;
    (text = new TextItem("", 5, radioGroup.nextY,
                                 10)).id = id;
    radioGroup.addItem(text);
    return text;
  }


  /**
   * Adds a one-line label Fonts.height + 2 high. The label must not be null, since equals is
   * called on it.
   */
  public static TextItem createText(String label,RadioGroup radioGroup,
                                          int id)
  {
    // An empty label gets a spacer of height 10.
    if (label.equals(""))
      return createEmptyText(radioGroup, id);
    TextItem item;
    (item = new TextItem(label,radioGroup.itemX , radioGroup.nextY,
                               Fonts.height + 2)).id = id;
    radioGroup.addItem(item);
    return item;
  }


  /**
   * Wraps text to screenWidth - 10 and adds one coloured TextItem per line, returning them in
   * order. For example, a text that wraps into three lines gives three items, all with the same id
   * and colour.
   */
  public static TextItem[] createWrappedText(String text,RadioGroup radioGroup,
                                                int id,
                                                int color) {
      String item3[];
      TextItem textItem[] = new TextItem[(item3 = Fonts.wrap(text, CanvasForm.screenWidth - 10,
                                               Fonts.font)).length];
      for (int i = 0; i < item3.length; i++)
      {
        (textItem[i] = new TextItem(item3[i], radioGroup.itemX, radioGroup.nextY
                                          ,Fonts.height + 2))
            .id = id;
        textItem[i].enabled = true;
        textItem[i].color = color;
        // The colour is kept both as an int and as a boxed Integer in fontColor.
        textItem[i].fontColor = new Integer(color);
        // Lines of blank text are disabled.
        textItem[i].enabled = !text.trim().equals("");
        radioGroup.addItem(textItem[i]);
      }
    return textItem;
  }

    /**
     * The width shrinks to the label's pixel width when that is narrower: a 60 px label with width
     * 100 gives 60, while a wider label keeps width. action becomes the list's listener, and the
     * select command runs OptionListListener. A null radioGroup builds the list without adding it.
     */
    public static OptionList createOptionList(RadioGroup radioGroup, String label,
                                            int id, Action action, int x,
                                            int y, int width)
  {
  
    OptionList optionList;
    int labelWidth;
    if ((labelWidth = Fonts.stringWidth(label, Fonts.font)) < width)
      width = labelWidth;
    (optionList = new OptionList(label,x, y, width, Fonts.height + 4)).id = id;
    optionList.listener = action;
    optionList.selectCommand.action = new OptionListListener(optionList);
    if (radioGroup != null)
      radioGroup.addItem(optionList);
    return optionList;
  }


    /**
     * Works like createWrappedText but places lines at x 5 with height Fonts.height, sets no
     * colour, and enables every line.
     */
    public static TextItem[] createLabels(RadioGroup radioGroup, String text,
                                                int id)
  {
        String optionList[];
        TextItem q[] = new TextItem[(optionList = Fonts.wrap(text, CanvasForm.screenWidth - 10, Fonts.font)).
                                          length];
        for (int n = 0; n < optionList.length; n++)
        {
          (q[n] = new TextItem(optionList[n], 5, radioGroup.nextY,
                                   Fonts.height)).id = id;
          q[n].enabled = true;
          radioGroup.addItem(q[n]);
        }
      return q;
  }




    /**
     * Decodes data into an Image only to size and centre the item: x = (screenWidth - image width)
     * >> 1, because minus binds tighter than shift. For example, a 176-wide screen and a 100-wide
     * image give x 38. The raw bytes are also kept in data.
     */
    public static PhotoItem createPhoto(RadioGroup radioGroup, byte[] data, int id)
  {
     Image image = Image.createImage(data, 0, data.length);
    PhotoItem photo;
    (photo = new PhotoItem()).data = data;
    photo.setBounds(CanvasForm.screenWidth - image.getWidth() >> 1,
               radioGroup.nextY, image.getWidth(), image.getHeight());
       photo.setSize(image.getWidth(), image.getHeight());
    photo.enabled = true;
    photo.setImage(image);
    photo.id = id;
    radioGroup.addItem(photo);
    return photo;
  }


    /**
     * Uses the same centring as createPhoto, but the caller supplies the size and the item shows
     * the listed sprite ids instead of an image.
     */
    public static PhotoItem createSpritePhoto(RadioGroup radioGroup,
                                            int[] spriteIds, int width, int height, int id)
  {
    PhotoItem photo;
    (photo = new PhotoItem()).setBounds(CanvasForm.screenWidth - width >> 1,
                 radioGroup.nextY, width, height);
    photo.setSize(width, height);
    photo.enabled = true;
    photo.setSprites(spriteIds);
    photo.id = id;
    radioGroup.addItem(photo);
    return photo;
  }





}
