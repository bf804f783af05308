/*
 * Serves as an image record (the instance fields, filled by the constructor), a binary encoding
 * layer and the client side of the server's messages. Numbers are big-endian; a string is a 4-byte
 * char count then two bytes per char, a byte array a 4-byte length then its bytes, a boolean one
 * byte. Each send method builds a Packet of message id and service number, writes its fields in a
 * fixed order and hands it to PacketQueue.send. handleCommands walks a server-sent script of
 * command codes, building and editing pages and widgets through App, and may answer through
 * postToService or a queued packet.
 */
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public class Protocol {
    public String name;
    public Image image;
    public String url;
    public long createdAt;
    public long expiresAt;
    public boolean loaded;

    /**
     * The first argument is not read. A decoding failure, including null data, is swallowed and
     * leaves image null; loaded always starts false.
     */
    public Protocol(int unused, String imageName, byte[] data, long createdAt, long expiresAt, String url) {
        this.url = url;
        try {
            this.image = Image.createImage(data, 0, data.length);
        } catch (Exception exception) {
        }
        this.name = imageName;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.loaded = false;
    }

    /**
     * Same as readString; the script handler uses both names for the same wire string.
     */
    public static String readText(Packet stream) {
        return readString(stream);
    }

    // Runs the command codes in the packet until an end marker or an unknown code
    public static void handleCommands(byte[] script) {
        // A null script returns at once without touching any page.
        if (script == null) {
            return;
        }
        // This packet only wraps the script bytes for reading; its id and service of 0 are never
        // sent.
        Packet mainStream = new Packet(0, 0);
        mainStream.setBuffer(new ByteBuffer(script));
        while (true) {
            // Each command is a 4-byte code followed by the fields its case reads, in that order;
            // a case that reads fewer or more fields than were written leaves the next code
            // misread.
            switch (readInt(mainStream)) {
                case 0: {
                    // Closes the page with this id and drops the id from the home screen's list of
                    // open pages.
                    int pageId = readInt(mainStream);
                    App.instance.removeForm(App.instance.getForm(pageId));
                    HomeScreen.instance.removeOpenPage(pageId);
                    continue;
                }
                case 1: {
                    // The flag comes before the popup name in the script, so these two reads must
                    // stay in this order.
                    boolean visible = readBoolean(mainStream);
                    String popupName = readText(mainStream);
                    PopupDialog popup = App.instance.getPopup(popupName);
                    popup.showIcon = visible;
                    continue;
                }
                case 2:
                    App.instance.closeTop();
                    continue;
                // Builds an answer whose entries each carry a type byte (0 int, 1 text, 2 boolean)
                // and a sub-type byte (0 a literal value from the script, 1 a value taken from a
                // widget).
                case 3: {
                    int replyId = readInt(mainStream);
                    Packet reply = new Packet(0, 0);
                    // The reply id is always the answer's first int.
                    writeInt(replyId, reply);
                    int valueCount = readInt(mainStream);
                    for (int i = 0; i < valueCount; i++) {
                        // The two tag bytes are read straight from the buffer, which is what
                        // readByte does too.
                        byte type = mainStream.buffer().readByte();
                        byte subType = mainStream.buffer().readByte();
                        if (type == 0) {
                            if (subType == 0) {
                                writeInt(readInt(mainStream), reply);
                            } else if (subType == 1) {
                                // A widget-sourced value names its page id, its widget id and a
                                // required flag, in that order.
                                int pageId = readInt(mainStream);
                                CanvasForm form = App.instance.getForm(pageId);
                                Widget widget = form.findItemById(readInt(mainStream));
                                boolean required = readBoolean(mainStream);
                                int value = 0;
                                if (widget instanceof TextInput) {
                                    TextInput textInput = (TextInput) widget;
                                    String text = textInput.getText();
                                    // A required but empty input, or text that is not a whole
                                    // number, removes that widget and ends the whole script at
                                    // once, so no reply is posted and later commands do not run.
                                    if (required && text.equals("")) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                    try {
                                        value = Integer.parseInt(text);
                                    } catch (Exception exception) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                } else {
                                    // For other widgets the int is the selection: a choice's
                                    // index, an image grid's extra id or a scroll list item's
                                    // value; any other widget kind sends 0.
                                    if (widget instanceof ChoiceWidget) {
                                        ChoiceWidget choiceWidget = (ChoiceWidget) widget;
                                        value = choiceWidget.getIndex();
                                    } else if (widget instanceof ImageGrid) {
                                        ImageGrid grid = (ImageGrid) widget;
                                        // Cells are counted row by row: with 3 columns, row 1 and
                                        // column 2 pick extraIds[1 * 3 + 2], entry 5.
                                        value = grid.extraIds[grid.selectedRow * grid.columns + grid.selectedCol];
                                    } else if (widget instanceof ScrollList) {
                                        ScrollList scrollList = (ScrollList) widget;
                                        value = ((ListItem) scrollList.items.elementAt(scrollList.selected)).value;
                                    }
                                }
                                // Written once, whichever branch set the value.
                                writeInt(value, reply);
                            }
                        } else if (type == 1) {
                            // Text entries follow the same literal-or-widget rule as ints.
                            if (subType == 0) {
                                String value = readText(mainStream);
                                writeText(value, reply);
                            } else if (subType == 1) {
                                int pageId = readInt(mainStream);
                                CanvasForm form = App.instance.getForm(pageId);
                                int widgetId = readInt(mainStream);
                                boolean required = readBoolean(mainStream);
                                Widget widget = form.findItemById(widgetId);
                                if (widget instanceof TextInput) {
                                    TextInput textInput = (TextInput) widget;
                                    String text = textInput.getText();
                                    // Only emptiness is checked for text; an input's text is sent
                                    // as typed, without parsing.
                                    if (required && text.equals("")) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                    writeText(text, reply);
                                    // This continue moves to the next reply entry, not the next
                                    // script command, since the entry loop is the nearest loop.
                                    continue;
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choice = (ChoiceWidget) widget;
                                    String value = choice.getSelected();
                                    writeText(value, reply);
                                    continue;
                                }
                            }
                        } else if (type == 2 && subType == 0) {
                            boolean value = readBoolean(mainStream);
                            writeBoolean(value, reply);
                        }
                    }
                    // The reply's raw bytes travel as one byte array inside the packet
                    // postToService builds.
                    byte[] replyData = reply.buffer().toBytes();
                    postToService(replyData);
                    continue;
                }
                case 4: {
                    // A script-built page is always a RadioGroup; later widget commands cast pages
                    // to that type.
                    RadioGroup page = new RadioGroup();
                    page.screenTitle = readText(mainStream);
                    int id = readInt(mainStream);
                    page.formId = id;
                    boolean show = readBoolean(mainStream);
                    // An existing page with the same id is removed first, so sending a page again
                    // replaces it.
                    CanvasForm existing = App.instance.getForm(id);
                    if (existing != null) {
                        App.instance.removeForm(existing);
                    }
                    App.instance.addForm(page);
                    // The screens are refreshed only when the flag asks for it; the id is recorded
                    // as an open page either way.
                    if (show) {
                        App.instance.refreshAll();
                    }
                    HomeScreen.instance.addOpenPage(id);
                    continue;
                }
                case 5: {
                    int pageId = readInt(mainStream);
                    CanvasForm form = App.instance.getForm(pageId);
                    KeyCommand key = null;
                    // Slot 0 is the left key, 1 the center key and 2 the right key.
                    byte slot = mainStream.buffer().readByte();
                    switch (slot) {
                        case 0:
                            key = readKeyCommand(mainStream);
                            // On a root page the script's key becomes the second entry of a Menu,
                            // whose first entry runs ShowFirstScreenAction under the menu title.
                            if (App.isRootForm(pageId)) {
                                Vector menuItems = new Vector();
                                menuItems.addElement(new KeyCommand(Strings.menuTitle(), new ShowFirstScreenAction()));
                                menuItems.addElement(key);
                                ActionMenu menu = new ActionMenu(menuItems);
                                form.leftKey = new KeyCommand("Menu", new OpenPageMenuAction(menu));
                                break;
                            }
                            form.leftKey = key;
                            break;
                        case 1:
                            // Center and right keys are replaced outright on any page.
                            form.centerKey = readKeyCommand(mainStream);
                            break;
                        case 2:
                            form.rightKey = readKeyCommand(mainStream);
                            break;
                    }
                    continue;
                }
                // Adds one widget to a page; a kind byte picks the fields that follow, and an int
                // for the left edge is read after every kind.
                case 6: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    // innerStream is the same object as mainStream, so every read here advances
                    // the main script.
                    Packet innerStream = mainStream;
                    Widget newWidget = null;
                    byte widgetType = innerStream.buffer().readByte();
                    switch (widgetType) {
                        case 0: {
                            String label = readText(innerStream);
                            int featureID = readInt(innerStream);
                            // The last int is read inline as the third argument, after the label
                            // and feature id.
                            newWidget = KeyCommand.createInput(page, label, featureID, readInt(innerStream));
                            break;
                        }
                        case 1: {
                            String text = readText(innerStream);
                            int featureID = readInt(innerStream);
                            // An empty text makes one blank item coloured by the next int.
                            if (text.equals("")) {
                                TextItem textItem = KeyCommand.createEmptyText(page, featureID);
                                textItem.color = readInt(innerStream);
                                textItem.fontColor = new Integer(textItem.color);
                                // text is empty in this branch, so enabled always ends false.
                                textItem.enabled = !text.trim().equals("");
                                newWidget = textItem;
                            } else {
                                // Non-empty text is wrapped into several items; only the first
                                // becomes newWidget, so the left edge read below is applied to the
                                // first line alone.
                                TextItem[] textItems = KeyCommand.createWrappedText(text, page, featureID, readInt(innerStream));
                                newWidget = textItems[0];
                            }
                            break;
                        }
                        case 4: {
                            String label = readText(innerStream);
                            int featureID = readInt(innerStream);
                            int color = readInt(innerStream);
                            byte[] data = readBytes(innerStream);
                            // The option list is placed at the page's item column and next free y,
                            // and picking an option runs the script bytes through
                            // OptionScriptAction.
                            OptionList options = KeyCommand.createOptionList(page, label, featureID, new OptionScriptAction(data),
                                    page.itemX, page.nextY, page.itemWidth);
                            newWidget = options;
                            options.color = new Integer(color);
                            break;
                        }
                        case 5: {
                            String labelText = readText(innerStream);
                            int featureID = readInt(innerStream);
                            TextItem[] textItems = KeyCommand.createLabels(page, labelText, featureID);
                            newWidget = textItems[0];
                            break;
                        }
                        case 6: {
                            int photoId = readInt(innerStream);
                            byte[] data = readBytes(innerStream);
                            // A picture that fails to decode is dropped; its bytes were already
                            // read, so the script stays aligned.
                            try {
                                newWidget = KeyCommand.createPhoto(page, data, photoId);
                            } catch (Exception exception) {
                            }
                            break;
                        }
                        case 7: {
                            String label = readText(innerStream);
                            int featureID = readInt(innerStream);
                            int count = readInt(innerStream);
                            // The labels come first, then the choice's script bytes, which run
                            // through the ChoiceScriptAction set as its listener.
                            String[] items = new String[count];
                            for (int i = 0; i < count; i++) {
                                items[i] = readText(innerStream);
                            }
                            byte[] data = readBytes(innerStream);
                            ChoiceWidget choiceWidget = KeyCommand.createChoice(page, label, items, featureID);
                            newWidget = choiceWidget;
                            choiceWidget.setListener(new ChoiceScriptAction(data));
                            break;
                        }
                        case 8: {
                            int photoId = readInt(innerStream);
                            // The sprite count is a single byte, unlike the other counts, which
                            // are 4-byte ints.
                            int spriteCount = mainStream.buffer().readByte();
                            int[] spriteIds = new int[spriteCount];
                            for (int i = 0; i < spriteCount; i++) {
                                spriteIds[i] = readInt(innerStream);
                            }
                            int w = readInt(innerStream);
                            int h = readInt(innerStream);
                            boolean selectable = readBoolean(innerStream);
                            try {
                                newWidget = KeyCommand.createSpritePhoto(page, spriteIds, w, h, photoId);
                                // enabled comes from the selectable flag; the flag is read even
                                // when the widget cannot be made.
                                newWidget.enabled = selectable;
                            } catch (Exception exception) {
                            }
                            break;
                        }
                        case 10: {
                            int w = readInt(innerStream);
                            int h = readInt(innerStream);
                            int imageHeight = readInt(innerStream);
                            // The first int sizes the entry arrays; each entry is a label, a value
                            // and an image id, read in that order.
                            int[] values = new int[w];
                            int[] imageIds = new int[w];
                            String[] labels = new String[w];
                            for (int i = 0; i < w; i++) {
                                labels[i] = readString(innerStream);
                                values[i] = readInt(innerStream);
                                imageIds[i] = readInt(innerStream);
                            }
                            byte[] gridScript = readBytes(innerStream);
                            GridScriptAction listAction = new GridScriptAction(gridScript);
                            // The grid fills the screen below the top margin: on a 240-pixel-wide
                            // screen it is 237 wide, and its height is screenHeight - 3 -
                            // softKeyHeight.
                            ImageGrid imageGrid = new ImageGrid(0, CanvasForm.topMargin + 3,
                                    CanvasForm.screenWidth - 3, (CanvasForm.screenHeight - 3) - App.softKeyHeight, w,
                                    labels, values, imageIds, h, imageHeight, false);
                            // The grid's select key, labelled with the list title, runs
                            // gridScript.
                            imageGrid.selectCommand = new KeyCommand(Strings.listTitle(), listAction);
                            page.addItem(imageGrid);
                            // The grid is added to the page and given focus as soon as it is made.
                            page.selectItem(imageGrid);
                            newWidget = imageGrid;
                            break;
                        }
                        case 11: {
                            int groupCount = readInt(innerStream);
                            Vector groups = new Vector();
                            Vector extraRows = null;
                            // Each group is read as name, colour, icon id and shown flag, then a
                            // row count and that many rows.
                            for (int i = 0; i < groupCount; i++) {
                                String groupName = readString(innerStream);
                                Integer color = new Integer(readInt(innerStream));
                                int iconId = readInt(innerStream);
                                boolean shown = readBoolean(innerStream);
                                ListGroup group = new ListGroup(groupName, color, iconId, 1, shown);
                                int groupRowCount = readInt(innerStream);
                                for (int j = 0; j < groupRowCount; j++) {
                                    String name = readString(innerStream);
                                    String note = readString(innerStream);
                                    Integer textColor = new Integer(readInt(innerStream));
                                    Integer noteColor = new Integer(readInt(innerStream));
                                    int rowIconId = readInt(innerStream);
                                    int rowValue = readInt(innerStream);
                                    int rowLayout = readInt(innerStream);
                                    byte[] rowScript = readBytes(innerStream);
                                    // A row is name, note, two colours, icon id, value, layout and
                                    // script; the script runs through GroupRowScriptAction and
                                    // rows keep the script's order.
                                    ListItem row = new ListItem(name, note, textColor, noteColor, rowIconId, rowValue, rowLayout,
                                            new GroupRowScriptAction(rowScript));
                                    // children is created only when the first row arrives, so a
                                    // group with no rows keeps it null.
                                    if (group.children == null) {
                                        group.children = new Vector();
                                    }
                                    group.children.addElement(row);
                                }
                                groups.addElement(group);
                            }
                            int rowCount = readInt(innerStream);
                            // Extra rows are read only for a positive count; with none, extraRows
                            // stays null.
                            if (rowCount > 0) {
                                extraRows = new Vector();
                                for (int i = 0; i < rowCount; i++) {
                                    String rowName = readString(innerStream);
                                    Integer extraRowColor = new Integer(readInt(innerStream));
                                    int extraRowValue = readInt(innerStream);
                                    byte[] rowScript = readBytes(innerStream);
                                    ListItem extraRow = new ListItem(rowName, null, extraRowColor, null, -1,
                                            extraRowValue, 0, new ExtraRowScriptAction(rowScript));
                                    // Each extra row starts at the horizontal middle of the
                                    // screen: x is 120 on a 240-pixel screen.
                                    extraRow.setPosition(CanvasForm.screenWidth >> 1, 0);
                                    extraRows.addElement(extraRow);
                                }
                            }
                            ScrollList scrollList = new ScrollList(0, CanvasForm.topMargin + 1,
                                    CanvasForm.screenWidth - 3, (CanvasForm.screenHeight - App.softKeyHeight) - 3);
                            // groups must be set before the relayout call below reads its first
                            // element.
                            scrollList.groups = groups;
                            scrollList.extraRows = extraRows;
                            // Layout starts from the first group, or from null when the script
                            // sent no groups.
                            scrollList.relayout(groupCount > 0 ? (ListGroup) scrollList.groups.elementAt(0) : null);
                            page.addItem(scrollList);
                            page.selectItem(scrollList);
                            newWidget = scrollList;
                            break;
                        }
                        // Kind 41 makes nothing new: it sets the index of an existing choice on
                        // any page, and that choice then takes the left edge read below.
                        case 41: {
                            int choicePageId = readInt(innerStream);
                            int widgetId = readInt(innerStream);
                            int index = readInt(innerStream);
                            ChoiceWidget choice = (ChoiceWidget) App.instance.getForm(choicePageId).findItemById(widgetId);
                            choice.setIndex(index);
                            newWidget = choice;
                            break;
                        }
                        default:
                            // An unknown kind: its fields, and so the commands after it, cannot be read.
                            return;
                    }
                    // The left edge is read even when no widget was made, so the next command code
                    // starts after it.
                    int left = readInt(innerStream);
                    // A picture that does not decode made no widget; the commands after it still run.
                    if (newWidget == null) {
                        continue;
                    }
                    newWidget.left = left;
                    // Only a TextInput is marked wrapped, and only for a left value above 1000;
                    // the value is kept as is in every case.
                    if (newWidget.left > 1000 && (newWidget instanceof TextInput)) {
                        ((TextInput) newWidget).wrapped = true;
                    }
                    continue;
                }
                case 7: {
                    // Removes one widget; the page is laid out again only when it is the one on
                    // screen.
                    int pageId = readInt(mainStream);
                    CanvasForm form = App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = form.findItemById(widgetId);
                    form.removeItem(widget);
                    if (form.equals(App.instance.getCurrent())) {
                        form.layoutItems();
                    }
                    continue;
                }
                // In a nested script this return ends only the inner call, and the outer script
                // goes on.
                case 8:
                    return;
                case 11: {
                    // The menu index byte comes before the entry count; each entry is a label and
                    // a script run through MenuEntryScriptAction.
                    byte index = mainStream.buffer().readByte();
                    Vector menuItems = new Vector();
                    int menuCount = readInt(mainStream);
                    for (int i = 0; i < menuCount; i++) {
                        String label = readText(mainStream);
                        byte[] rowScript = readBytes(mainStream);
                        menuItems.addElement(new KeyCommand(label, new MenuEntryScriptAction(rowScript)));
                    }
                    ActionMenu actionMenu = new ActionMenu(menuItems);
                    App.instance.showMenu(actionMenu, index);
                    continue;
                }
                case 12: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    // Box labels arrive as a count and that many strings, and createBoxes gets
                    // them all at once.
                    int labelCount = readInt(mainStream);
                    String[] labels = new String[labelCount];
                    for (int i = 0; i < labelCount; i++) {
                        labels[i] = readText(mainStream);
                    }
                    page.createBoxes(labels);
                    continue;
                }
                case 13: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    int selectedBox = readInt(mainStream);
                    // The box index is passed to the page as read.
                    page.selectBox(selectedBox);
                    continue;
                }
                case 14: {
                    // Kind 0 takes the message from the script; any other kind reads it from an
                    // input on a page and leaves it empty when the widget is not a TextInput.
                    byte textKind = mainStream.buffer().readByte();
                    String smsText = "";
                    if (textKind == 0) {
                        smsText = readString(mainStream);
                    } else {
                        int pageId = readInt(mainStream);
                        CanvasForm form = App.instance.getForm(pageId);
                        int widgetId = readInt(mainStream);
                        boolean required = readBoolean(mainStream);
                        Widget widget = form.findItemById(widgetId);
                        if (widget instanceof TextInput) {
                            TextInput textInput = (TextInput) widget;
                            smsText = textInput.getText();
                            // A required but empty input removes the widget and ends the script
                            // before the number is read.
                            if (required && smsText.equals("")) {
                                form.removeItem(widget);
                                return;
                            }
                        }
                    }

                    String number = readString(mainStream);
                    // Asks before sending: text hi and number 123 give the message SMS: hi => 123,
                    // with SmsSendAction holding both values.
                    StringBuffer smsBuf = new StringBuffer("SMS: ");
                    smsBuf.append(smsText);
                    smsBuf.append(" => ");
                    smsBuf.append(number);
                    App.instance.showMessage(smsBuf.toString(), new SmsSendAction(smsText, number));
                    continue;
                }
                case 15:
                    // The platform is asked to handle the string; when it cannot, the command is
                    // skipped and the script goes on.
                    try {
                        ViTalk.instance.platformRequest(readString(mainStream));
                    } catch (ConnectionNotFoundException exception) {
                        continue;
                    }
                    continue;
                case 16: {
                    int pageId = readInt(mainStream);
                    CanvasForm form = App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = form.findItemById(widgetId);
                    // Sets the widget's left edge straight from the script.
                    widget.left = readInt(mainStream);
                    continue;
                }
                case 17: {
                    int pageId = readInt(mainStream);
                    CanvasForm form = App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = form.findItemById(widgetId);
                    int refId = readInt(mainStream);
                    Widget ref = form.findItemById(refId);
                    // Places the widget right of ref with a 10-pixel gap: ref at left 20 and 50
                    // wide puts it at 80.
                    widget.left = ref.left + ref.width + 10;
                    continue;
                }
                case 18: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = page.findItemById(widgetId);
                    // The page's next free y follows this widget with a 2-pixel gap: top 40 and
                    // height 16 give nextY 58.
                    widget.top = readInt(mainStream);
                    page.nextY = widget.top + widget.height + 2;
                    continue;
                }
                case 19: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = page.findItemById(widgetId);
                    int refId = readInt(mainStream);
                    Widget ref = page.findItemById(refId);
                    // Stacks the widget 2 pixels under ref and moves nextY past it as above.
                    widget.top = ref.top + ref.height + 2;
                    page.nextY = widget.top + widget.height + 2;
                    continue;
                }
                case 20: {
                    int pageId = readInt(mainStream);
                    RadioGroup page = (RadioGroup) App.instance.getForm(pageId);
                    int widgetId = readInt(mainStream);
                    Widget widget = page.findItemById(widgetId);
                    int refId = readInt(mainStream);
                    Widget ref = page.findItemById(refId);
                    // Aligns the widget's top with ref's, so both sit on one row.
                    widget.top = ref.top;
                    page.nextY = widget.top + widget.height + 2;
                    continue;
                }
                case 21: {
                    String url = readString(mainStream);
                    // The answer is an int 0 followed by the URL, posted like the replies of code
                    // 3.
                    Packet reply = new Packet(0, 0);
                    writeInt(0, reply);
                    writeText(url, reply);
                    byte[] replyData = reply.buffer().toBytes();
                    postToService(replyData);
                    continue;
                }
                case 22:
                    // Removes the page found by the given string rather than by id.
                    App.instance.removeForm(App.instance.findForm(readString(mainStream)));
                    continue;
                case 23:
                    // Same action as code 2.
                    App.instance.closeTop();
                    continue;
                case 24: {
                    int pageId = readInt(mainStream);
                    int widgetId = readInt(mainStream);
                    // All three fields are read before the try, so a missing page or a widget that
                    // is not a TextInput skips only this command.
                    String inputText = readString(mainStream);
                    try {
                        CanvasForm form = App.instance.getForm(pageId);
                        TextInput textInput = (TextInput) form.findItemById(widgetId);
                        textInput.setText(inputText);
                    } catch (Exception exception) {
                    }
                    continue;
                }
                case 25: {
                    String album = readString(mainStream);
                    App.instance.album().uploadToAlbum(album);
                    continue;
                }
                case 26: {
                    String title = readString(mainStream);
                    // Looks the page up by the given string and closes it by that page's own
                    // title.
                    CanvasForm form = App.session().lookupForm(title);
                    App.session().closeForm(form.screenTitle);
                    continue;
                }
                case 27: {
                    String url = readString(mainStream);
                    // Sends the URL before opening the home screen.
                    ping(url);
                    App.session().openScreen(Strings.homeTitle());
                    continue;
                }
                case 28: {
                    // When the first popup shows its icon, the top view is closed before the named
                    // screen opens.
                    if (App.instance.popups.size() > 0) {
                        PopupDialog popup = (PopupDialog) App.instance.popups.elementAt(0);
                        if (popup.showIcon) {
                            App.instance.closeTop();
                        }
                    }
                    String title = readString(mainStream);
                    App.instance.openScreen(title);
                    continue;
                }
                case 29: {
                    String message = readString(mainStream);
                    String leftLabel = readString(mainStream);
                    byte[] leftScript = readBytes(mainStream);
                    String centerLabel = readString(mainStream);
                    byte[] centerScript = readBytes(mainStream);
                    String rightLabel = readString(mainStream);
                    byte[] rightScript = readBytes(mainStream);
                    // Each dialog key gets its own script action, built from the label and script
                    // read just above.
                    KeyCommand leftKey = new KeyCommand(leftLabel, new DialogLeftKeyScriptAction(leftScript));
                    KeyCommand centerKey = new KeyCommand(centerLabel, new DialogCenterKeyScriptAction(centerScript));
                    KeyCommand rightKey = new KeyCommand(rightLabel, new DialogRightKeyScriptAction(rightScript));
                    if (App.instance.popups.size() > 0) {
                        PopupDialog popup = (PopupDialog) App.instance.popups.elementAt(0);
                        if (popup.showIcon) {
                            App.instance.closeTop();
                        }
                    }
                    App.instance.showSendForm(message, leftKey, centerKey, rightKey);
                    continue;
                }
                case 34: {
                    String room = readString(mainStream);
                    // Opens a caro board for the room with this player's mark set to 1, then
                    // refreshes every screen.
                    CaroBoardScreen board = new CaroBoardScreen(room);
                    board.roomId = room;
                    board.myMark = 1;
                    App.instance.addForm(board);
                    App.instance.refreshAll();
                    continue;
                }
                case 35: {
                    // Builds an outgoing packet with the script's id and service, fills it with
                    // the same typed entries as code 3 and queues it, instead of posting a reply.
                    int packetId = readInt(mainStream);
                    int service = readInt(mainStream);
                    Packet packet = new Packet(packetId, service);
                    int fieldCount = readInt(mainStream);
                    for (int i = 0; i < fieldCount; i++) {
                        byte fieldType = mainStream.buffer().readByte();
                        byte subType = mainStream.buffer().readByte();
                        if (fieldType == 0) {
                            if (subType == 0) {
                                writeInt(readInt(mainStream), packet);
                            } else if (subType == 1) {
                                int pageId = readInt(mainStream);
                                CanvasForm form = App.instance.getForm(pageId);
                                Widget widget = form.findItemById(readInt(mainStream));
                                boolean required = readBoolean(mainStream);
                                // Unlike code 3, a widget that is neither input nor choice writes
                                // no int here, so the entry is left out.
                                if (widget instanceof TextInput) {
                                    TextInput textInput = (TextInput) widget;
                                    String text = textInput.getText();
                                    if (required && text.equals("")) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                    int value;
                                    try {
                                        value = Integer.parseInt(text);
                                    } catch (Exception exception) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                    writeInt(value, packet);
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choice = (ChoiceWidget) widget;
                                    int selectedIndex = choice.getIndex();
                                    writeInt(selectedIndex, packet);
                                }
                            }
                        } else if (fieldType == 1) {
                            if (subType == 0) {
                                String value = readText(mainStream);
                                writeText(value, packet);
                            } else if (subType == 1) {
                                int pageId = readInt(mainStream);
                                CanvasForm form = App.instance.getForm(pageId);
                                int widgetId = readInt(mainStream);
                                boolean required = readBoolean(mainStream);
                                Widget widget = form.findItemById(widgetId);
                                if (widget instanceof TextInput) {
                                    TextInput textInput = (TextInput) widget;
                                    String text = textInput.getText();
                                    if (required && text.equals("")) {
                                        form.removeItem(widget);
                                        return;
                                    }
                                    writeText(text, packet);
                                    continue;
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choice = (ChoiceWidget) widget;
                                    String selected = choice.getSelected();
                                    writeText(selected, packet);
                                    continue;
                                }
                            }
                        } else if (fieldType == 2 && subType == 0) {
                            boolean value = readBoolean(mainStream);
                            writeBoolean(value, packet);
                        }
                    }
                    PacketQueue.send(packet);
                    continue;
                }
                case 38: {
                    // The text is wrapped into labels on a new screen that is added to the session
                    // and opened as a chat.
                    NoticeScreen chatSession = new NoticeScreen();
                    KeyCommand.createLabels(chatSession, readString(mainStream), -1);
                    App.session().addForm(chatSession);
                    App.session().openChat(chatSession);
                    continue;
                }
                case 39: {
                    // Runs a nested script through the same method; when it stops, by end code or
                    // failed input, control comes back here and this script continues.
                    byte[] innerScript = readBytes(mainStream);
                    handleCommands(innerScript);
                    continue;
                }
                case 40: {
                    String album = readString(mainStream);
                    // Like code 25, with an extra kind byte passed to the upload.
                    byte kind = mainStream.buffer().readByte();
                    App.instance.album().uploadToAlbum(album, kind);
                    continue;
                }
                case 45: {
                    // Fields arrive as page id, background colour, anchor and image id, and are
                    // stored on the page as read.
                    int pageId = readInt(mainStream);
                    int bgColor = readInt(mainStream);
                    int anchor = readInt(mainStream);
                    int imageId = readInt(mainStream);
                    CanvasForm form = App.instance.getForm(pageId);
                    form.backColor = bgColor;
                    form.anchor = anchor;
                    form.backImageId = imageId;
                    continue;
                }
            }
            // Reached only when a code matches no case; every handled case either continues or
            // returns itself.
            return;
        }
    }

    /**
     * The key's script comes before its label on the wire.
     */
    private static KeyCommand readKeyCommand(Packet stream) {
        byte[] script = readBytes(stream);
        String label = readText(stream);
        return new KeyCommand(label, new PageKeyScriptAction(script));
    }

    public static void sendEnteredName(String name) {
        // Like every sender: a Packet of message id and service number, fields written in order,
        // then PacketQueue.send.
        Packet stream = new Packet(5023, 2);
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    public static void requestHomeService(int requestId) {
        // Request 36 goes to service 8 with one empty text, 321 to service 2 with the user's name,
        // and any other id to service 2 with no fields.
        Packet stream = new Packet(requestId, requestId == 36 ? 8 : 2);
        if (requestId == 36) {
            writeText("", stream);
        } else if (requestId == 321) {
            writeText(ContactListScreen.userName, stream);
        }
        PacketQueue.send(stream);
    }

    public static void sitAtCardTable(String lobby, String table) {
        // Service 35 messages start with the table name except this one, which puts the lobby
        // first.
        Packet stream = new Packet(402, 35);
        writeText(lobby, stream);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void setCardTableStake(String table, long stake) {
        Packet stream = new Packet(407, 35);
        writeText(table, stream);
        // Stakes go as 8-byte longs.
        writeLong(stake, stream);
        PacketQueue.send(stream);
    }

    public static void sendCardTableReady(String table) {
        Packet stream = new Packet(403, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void sendCardTableNotReady(String table) {
        Packet stream = new Packet(404, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void leaveCardTable(String table, int phase) {
        Packet stream = new Packet(405, 35);
        writeText(table, stream);
        writeInt(phase, stream);
        PacketQueue.send(stream);
    }

    public static void compareWithPlayer(String table, String player) {
        Packet stream = new Packet(406, 35);
        writeText(table, stream);
        writeText(player, stream);
        PacketQueue.send(stream);
    }

    public static void dealCardTable(String table) {
        Packet stream = new Packet(408, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void drawCard(String table) {
        Packet stream = new Packet(413, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void compareWithAll(String table) {
        Packet stream = new Packet(414, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void sendCardTableChat(String table, String text) {
        Packet stream = new Packet(415, 35);
        writeText(table, stream);
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    public static void passCardTableTurn(String table) {
        Packet stream = new Packet(416, 35);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void kickFromCardTable(String table, String player) {
        Packet stream = new Packet(411, 35);
        writeText(table, stream);
        writeText(player, stream);
        PacketQueue.send(stream);
    }

    public static void joinBoardGameTable(String table) {
        // Service 47 messages start with the table name; a move adds four ints: from x, from y, to
        // x, to y.
        Packet stream = new Packet(4702, 47);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void setBoardGameStake(String table, long stake) {
        Packet stream = new Packet(4709, 47);
        writeText(table, stream);
        writeLong(stake, stream);
        PacketQueue.send(stream);
    }

    public static void sendBoardGameReady(String table) {
        Packet stream = new Packet(4704, 47);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void moveBoardGameTile(String table, int fromX, int fromY, int toX, int toY) {
        Packet stream = new Packet(4711, 47);
        writeText(table, stream);
        writeInt(fromX, stream);
        writeInt(fromY, stream);
        writeInt(toX, stream);
        writeInt(toY, stream);
        PacketQueue.send(stream);
    }

    public static void joinArrangeTable(String table, String user) {
        // Service 36 messages carry table then user.
        Packet stream = new Packet(3603, 36);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void sendArrangeReady(String table, String user) {
        Packet stream = new Packet(3604, 36);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void kickFromArrangeTable(String table, String user, String player) {
        Packet stream = new Packet(3605, 36);
        writeText(table, stream);
        writeText(user, stream);
        writeText(player, stream);
        PacketQueue.send(stream);
    }

    public static void startArrangeGame(String table, String user) {
        Packet stream = new Packet(3606, 36);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void submitArrangedCards(String table, String user, byte[] cards) {
        Packet stream = new Packet(3607, 36);
        writeText(table, stream);
        writeText(user, stream);
        // The cards go as one length-prefixed byte array.
        writeBytes(cards, 0, cards.length, stream);
        PacketQueue.send(stream);
    }

    public static void joinHandGameTable(String table) {
        Packet stream = new Packet(4503, 45);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void sendHandGameReady(String table) {
        Packet stream = new Packet(4505, 45);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void resetHandGame(String table) {
        Packet stream = new Packet(4511, 45);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void playHandGameCard(String table, byte card) {
        Packet stream = new Packet(4507, 45);
        writeText(table, stream);
        // The card is one raw byte with no length prefix.
        writeByte(card, stream);
        PacketQueue.send(stream);
    }

    public static void clearHandGame(String table) {
        Packet stream = new Packet(4508, 45);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void sendHandGameDone(String table) {
        Packet stream = new Packet(4509, 45);
        writeText(table, stream);
        PacketQueue.send(stream);
    }

    public static void setStake(int mode, String table, long stake) {
        // Only mode 3 gets a message id here (4514 on service 45); other modes keep the
        // no-argument Packet.
        Packet stream = new Packet();
        if (mode == 3) {
            stream = new Packet(4514, 45);
        }
        writeText(table, stream);
        writeLong(stake, stream);
        PacketQueue.send(stream);
    }

    public static void refreshCardRoom(String lobby) {
        // Service 39 card room messages; most carry table then user.
        Packet stream = new Packet(3402, 39);
        writeText(lobby, stream);
        PacketQueue.send(stream);
    }

    public static void joinCardRoomTable(String table, String user) {
        Packet stream = new Packet(3403, 39);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void pull(String url) {
        Packet stream = new Packet(3404, 39);
        writeText(url, stream);
        PacketQueue.send(stream);
    }

    public static void toggleCardRoomReady(String table, String user) {
        Packet stream = new Packet(3405, 39);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void startCardRoomGame(String table, String user) {
        Packet stream = new Packet(3406, 39);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void passCardRoomTurn(String table, String user) {
        Packet stream = new Packet(3407, 39);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    /**
     * Unlike submitArrangedCards, the cards go as an int count and one raw byte each, after the
     * move code: 2 cards take 4 + 2 bytes.
     */
    public static void playCardRoomCards(String table, String user, int move, byte[] cards) {
        Packet stream = new Packet(3408, 39);
        writeText(table, stream);
        writeText(user, stream);
        writeInt(move, stream);
        int n = cards.length;
        writeInt(n, stream);
        for (int i = 0; i < n; i++) {
            writeByte(cards[i], stream);
        }
        PacketQueue.send(stream);
    }

    public static void kickFromCardRoom(String table, String user, String player) {
        Packet stream = new Packet(3412, 39);
        writeText(table, stream);
        writeText(user, stream);
        writeText(player, stream);
        PacketQueue.send(stream);
    }

    public static void sendRestart() {
        // The id and service alone make this request; it has no fields.
        Packet stream = new Packet(3416, 39);
        PacketQueue.send(stream);
    }

    /**
     * mode picks the message: 1 gives 3409/39, 2 gives 3608/36, 3 gives 4512/45 and 5 gives
     * 4707/47; only modes 1 and 2 send the user, and the flag always comes last.
     */
    public static void leaveTable(int mode, String table, String user, boolean flag) {
        Packet stream = new Packet();
        if (mode == 1) {
            stream = new Packet(3409, 39);
        } else if (mode == 2) {
            stream = new Packet(3608, 36);
        } else if (mode == 3) {
            stream = new Packet(4512, 45);
        } else if (mode == 5) {
            stream = new Packet(4707, 47);
        }
        writeText(table, stream);
        if (mode == 1 || mode == 2) {
            writeText(user, stream);
        }
        writeBoolean(flag, stream);
        PacketQueue.send(stream);
    }

    /**
     * Same mode mapping as leaveTable plus mode 42 (4205/42); modes 1, 2 and 42 add the user
     * between table and text.
     */
    public static void sendTableChat(int mode, String table, String user, String text) {
        Packet stream = new Packet();
        if (mode == 1) {
            stream = new Packet(3411, 39);
        } else if (mode == 2) {
            stream = new Packet(3611, 36);
        } else if (mode == 3) {
            stream = new Packet(4515, 45);
        } else if (mode == 5) {
            stream = new Packet(4710, 47);
        } else if (mode == 42) {
            stream = new Packet(4205, 42);
        }
        writeText(table, stream);
        if (mode == 1 || mode == 2 || mode == 42) {
            writeText(user, stream);
        }
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    /**
     * mode 1 gives 314/39, 2 gives 3612/36, 3 gives 4504/45, 5 gives 4703/47 and 8 gives 409/35;
     * the lobby is the only field.
     */
    public static void refreshLobby(int mode, String lobby) {
        Packet stream = new Packet();
        if (mode == 1) {
            stream = new Packet(314, 39);
        } else if (mode == 2) {
            stream = new Packet(3612, 36);
        } else if (mode == 3) {
            stream = new Packet(4504, 45);
        } else if (mode == 5) {
            stream = new Packet(4703, 47);
        } else if (mode == 8) {
            stream = new Packet(409, 35);
        }
        writeText(lobby, stream);
        PacketQueue.send(stream);
    }

    /**
     * Mode 1 writes an int 0 before the lobby name; the second argument is not read.
     */
    public static void requestLobby(int mode, int unused, String lobby) {
        Packet stream = new Packet();
        if (mode == 1) {
            stream = new Packet(302, 39);
            writeInt(0, stream);
        } else if (mode == 2) {
            stream = new Packet(3602, 36);
        } else if (mode == 3) {
            stream = new Packet(4502, 45);
        } else if (mode == 5) {
            stream = new Packet(4701, 47);
        } else if (mode == 5) {
            stream = new Packet(4701, 47);
        } else if (mode == 8) {
            stream = new Packet(401, 35);
        }
        writeText(lobby, stream);
        PacketQueue.send(stream);
    }

    /**
     * This overload writes table, user and stake, for modes 2 (3610/36) and 1 (3410/39).
     */
    public static void setStake(int mode, String table, String user, long stake) {
        Packet stream = new Packet();
        if (mode == 2) {
            stream = new Packet(3610, 36);
        } else if (mode == 1) {
            stream = new Packet(3410, 39);
        }
        writeText(table, stream);
        writeText(user, stream);
        writeLong(stake, stream);
        PacketQueue.send(stream);
    }

    /**
     * Sends two packets in a row: the retry limit to 324/13, then an int 1 to 5030/2.
     */
    public static void sendClientInfo() {
        Packet stream = new Packet(324, 13);
        writeInt(Limits.maxRetries, stream);
        PacketQueue.send(stream);
        Packet stream2 = new Packet(5030, 2);
        writeInt(1, stream2);
        PacketQueue.send(stream2);
    }

    public static void sendComposedText(String text) {
        Packet stream = new Packet(321, 13);
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    public static void requestAlbum(String user) {
        Packet stream = new Packet(5004, 37);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void sendBuzz(String from, String to, int kind) {
        // kind 2 goes to service 7, any other kind to service 2.
        Packet stream = new Packet(27, kind == 2 ? 7 : 2);
        writeText(from, stream);
        writeText(to, stream);
        PacketQueue.send(stream);
    }

    public static void requestContact(String contact, String group, int unused) {
        Packet stream = new Packet(1009, 1002);
        writeText(contact, stream);
        writeText(group, stream);
        PacketQueue.send(stream);
    }

    public static void addFriend(boolean both, String group, String contact) {
        // The contact is written before the group, the reverse of the argument order.
        Packet stream = new Packet(1010, 1001);
        writeBoolean(both, stream);
        writeText(contact, stream);
        writeText(group, stream);
        PacketQueue.send(stream);
    }

    public static void register(String id, String password, String fullName, String province, int birthYear, int gender, String friendId, int type) {
        // type 8 uses message 118 and leaves the type out; any other type uses 325 and appends it.
        // Only the id and password pass through PlatformEncoder.encode.
        Packet stream = new Packet(type == 8 ? 118 : 325, 13);
        writeText(PlatformEncoder.encode(id), stream);
        writeText(PlatformEncoder.encode(password), stream);
        writeText(fullName, stream);
        writeText(province, stream);
        writeInt(birthYear, stream);
        writeInt(gender, stream);
        writeText(friendId, stream);
        if (type != 8) {
            writeInt(type, stream);
        }
        PacketQueue.send(stream);
    }

    public static void sendStatus(String text, int network) {
        Packet stream;
        // network 1 uses service 2 and any other value service 20; sendChatLine follows the same
        // rule.
        if (network == 1) {
            stream = new Packet(8, 2);
        } else {
            stream = new Packet(8, 20);
        }
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    public static void login(String id, String password, int mode, int network) {
        // Before the login itself, 1016/13 is queued with 2 when Strings.mode is 1, otherwise with
        // Strings.mode; the mode argument goes only into the login packet.
        if (Strings.mode == 1) {
            Packet stream2 = new Packet(1016, 13);
            writeInt(2, stream2);
            PacketQueue.send(stream2);
        } else {
            Packet stream2 = new Packet(1016, 13);
            writeInt(Strings.mode, stream2);
            PacketQueue.send(stream2);
        }
        // network 1 logs in with 5022/13, any other with 61/20; an empty text and -1 close the
        // packet.
        Packet stream = network == 1 ? new Packet(5022, 13) : new Packet(61, 20);
        writeText(PlatformEncoder.encode(id), stream);
        writeText(PlatformEncoder.encode(password), stream);
        writeInt(mode, stream);
        writeText("", stream);
        writeInt(-1, stream);
        PacketQueue.send(stream);
    }

    public static void sendChatLine(String from, String to, String text, int network) {
        Packet stream;
        if (network == 1) {
            stream = new Packet(3, 2);
        } else {
            stream = new Packet(3, 20);
        }
        writeText(from, stream);
        writeText(to, stream);
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    public static void clearContactCache(String name) {
        Packet stream = new Packet(13, 2);
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    // Chat menu "Delete" for the peer (ChatScreen).
    public static void deleteEntry(String peer) {
        Packet stream = new Packet(5031, 2);
        writeText(peer, stream);
        PacketQueue.send(stream);
    }

    // Chat menu "Clear" for the peer (ChatScreen).
    public static void clearEntries(String peer) {
        Packet stream = new Packet(5032, 2);
        writeText(peer, stream);
        PacketQueue.send(stream);
    }

    // Chat menu "Photo" for the peer (ChatScreen).
    public static void requestPeerPhoto(String peer) {
        Packet stream = new Packet(5033, 2);
        writeText(peer, stream);
        PacketQueue.send(stream);
    }

    public static void removeGroup(String group) {
        // Group edits use service 1002, conference and contact edits 1000.
        Packet stream = new Packet(1020, 1002);
        writeText(group, stream);
        PacketQueue.send(stream);
    }

    public static void leaveConference(String conference) {
        Packet stream = new Packet(1000, 1000);
        writeText(conference, stream);
        writeBoolean(false, stream);
        writeText("", stream);
        PacketQueue.send(stream);
    }

    public static void inviteToConference(String conference, String[] names) {
        Packet stream = new Packet(1002, 1000);
        writeText(conference, stream);
        // The invite list is an int count followed by each name.
        writeInt(names.length, stream);
        for (int i = 0; i < names.length; i++) {
            writeText(names[i], stream);
        }
        PacketQueue.send(stream);
    }

    public static void removeContact(String name) {
        Packet stream = new Packet(1008, 1000);
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    public static void replyRequest(String contact, boolean accept, String field, String note) {
        Packet stream = new Packet(1003, 1000);
        writeText(contact, stream);
        writeBoolean(accept, stream);
        writeText(field, stream);
        writeText(note, stream);
        PacketQueue.send(stream);
    }

    public static void sendFriendRequest(String user, String name) {
        Packet stream = new Packet(1005, 1000);
        writeText(user, stream);
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    public static void joinChatRoom(String room) {
        Packet stream = new Packet(36, 8);
        // The room name is lower-cased when joining but sent as given when leaving.
        writeText(room.toLowerCase(), stream);
        PacketQueue.send(stream);
    }

    public static void leaveChatRoom(String room) {
        Packet stream = new Packet(37, 10);
        writeText(room, stream);
        PacketQueue.send(stream);
    }

    public static void openServicePage(String service, int unused) {
        Packet stream = new Packet(28, 20);
        writeText(service, stream);
        PacketQueue.send(stream);
    }

    public static void moveContact(String group, String contact) {
        Packet stream = new Packet(1021, 1002);
        writeText(group, stream);
        writeText(contact, stream);
        PacketQueue.send(stream);
    }

    public static void renameGroup(String oldName, String newName) {
        Packet stream = new Packet(1022, 1002);
        writeText(oldName, stream);
        writeText(newName, stream);
        PacketQueue.send(stream);
    }

    public static void sendAppStarted() {
        // Nothing is sent while StartupInfo.appStarted is null.
        if (StartupInfo.appStarted != null) {
            Packet stream = new Packet(50, 2);
            writeText(StartupInfo.appStarted, stream);
            PacketQueue.send(stream);
        }
    }

    public static void changeAccount(String nickname, String currentPassword, String newPassword) {
        // The passwords are written as given, unlike login, which encodes the id and password.
        Packet stream = new Packet(51, 2);
        writeText(nickname, stream);
        writeText(currentPassword, stream);
        writeText(newPassword, stream);
        PacketQueue.send(stream);
    }

    public static void sendRoomLine(String room, String text) {
        Packet stream = new Packet(62, 2);
        writeText(room, stream);
        writeText(text, stream);
        PacketQueue.send(stream);
    }

    public static void logout() {
        Packet stream = new Packet(63, 2);
        PacketQueue.send(stream);
    }

    public static void sendCode(int code) {
        Packet stream = new Packet(59, 14);
        writeInt(code, stream);
        PacketQueue.send(stream);
    }

    public static void addPeerToFriends(String user, String peer) {
        Packet stream = new Packet(79, 2);
        writeText(user, stream);
        writeText(peer, stream);
        PacketQueue.send(stream);
    }

    public static void answerFriendRequest(String user, String requester, int allow) {
        Packet stream = new Packet(78, 20);
        writeText(user, stream);
        writeText(requester, stream);
        writeInt(allow, stream);
        PacketQueue.send(stream);
    }

    public static void send(int kind, String url, int nw, String str2) {
        // kind is not read; an int 0 is written first.
        Packet stream = new Packet(88, 21);
        writeInt(0, stream);
        writeText(url, stream);
        writeInt(nw, stream);
        writeText(str2, stream);
        PacketQueue.send(stream);
    }

    public static void ping(String url) {
        // Script code 27 also sends this just before the home screen opens.
        Packet stream = new Packet(1089, 25);
        writeText(url, stream);
        PacketQueue.send(stream);
    }

    public static void answerCaroInvite(String room, boolean accept) {
        Packet stream = new Packet(1092, 25);
        writeText(room, stream);
        writeBoolean(accept, stream);
        PacketQueue.send(stream);
    }

    public static void sendCaroMove(int x, int y, String room) {
        // Room first, then the cell's x and y.
        Packet stream = new Packet(1098, 25);
        writeText(room, stream);
        writeInt(x, stream);
        writeInt(y, stream);
        PacketQueue.send(stream);
    }

    public static void sendCaroWin(String room, int startX, int startY, int dirX, int dirY, int x, int y) {
        // The end cell x, y is written before the start and direction, though it is the last
        // argument pair.
        Packet stream = new Packet(1113, 25);
        writeText(room, stream);
        writeInt(x, stream);
        writeInt(y, stream);
        writeInt(startX, stream);
        writeInt(startY, stream);
        writeInt(dirX, stream);
        writeInt(dirY, stream);
        PacketQueue.send(stream);
    }

    public static void sendCaroOrStatusRequest(String name, int kind) {
        Packet stream = null;
        // kind 1 to 4 pick 1101, 1102, 1105 and 1108 on service 25; kind 5 picks 114 on service 2.
        if (kind == 1) {
            stream = new Packet(1101, 25);
        } else if (kind == 2) {
            stream = new Packet(1102, 25);
        } else if (kind == 3) {
            stream = new Packet(1105, 25);
        } else if (kind == 4) {
            stream = new Packet(1108, 25);
        } else if (kind == 5) {
            stream = new Packet(114, 2);
        }
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    public static void sendCaroChat(String room, String user, String text) {
        Packet stream = new Packet(1112, 25);
        writeText(room, stream);
        // Text comes before user on the wire, the reverse of the argument order.
        writeText(text, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void postToService(byte[] data) {
        // The data goes as one length-prefixed array in message 115 on service 2; handleCommands
        // sends its replies this way.
        Packet stream = new Packet(115, 2);
        writeBytes(data, 0, data.length, stream);
        PacketQueue.send(stream);
    }

    public static void pushRaw(String httpResponse) {
        // The body is an int 63, the text and an int 0, posted through postToService like a script
        // reply.
        Packet stream = new Packet(0, 0);
        writeInt(63, stream);
        writeText(httpResponse, stream);
        writeInt(0, stream);
        byte[] result = stream.buffer().toBytes();
        postToService(result);
    }

    public static void requestImage(int id) {
        Packet stream = new Packet(119, 2);
        writeInt(id, stream);
        PacketQueue.send(stream);
    }

    public static void sendAlbumChunk(String upload, byte[] data, int offset, int length, boolean last) {
        // A chunk is the upload name, the slice of data from offset for length bytes as a
        // length-prefixed array, and a last-chunk flag.
        Packet stream = new Packet(5003, 37);
        writeText(upload, stream);
        writeBytes(data, offset, length, stream);
        writeBoolean(last, stream);
        PacketQueue.send(stream);
    }

    public static void offerFile(String fileName, int size, String to) {
        // File transfer uses service 13: 238 offers a name and size, 239 carries a chunk, 241
        // acknowledges one, 237 answers an offer, and 240 and 242 cancel sending and receiving.
        Packet stream = new Packet(238, 13);
        writeText(fileName, stream);
        writeInt(size, stream);
        writeText(to, stream);
        PacketQueue.send(stream);
    }

    public static void sendFileChunk(byte[] data, int offset, int length, String to) {
        // Unlike offerFile, the recipient comes after the data.
        Packet stream = new Packet(239, 13);
        writeBytes(data, offset, length, stream);
        writeText(to, stream);
        PacketQueue.send(stream);
    }

    public static void acknowledgeFileChunk(String from) {
        Packet stream = new Packet(241, 13);
        writeText(from, stream);
        PacketQueue.send(stream);
    }

    public static void cancelFileReceive(String from) {
        Packet stream = new Packet(242, 13);
        writeText(from, stream);
        PacketQueue.send(stream);
    }

    public static void answerFileOffer(boolean accept, String from) {
        Packet stream = new Packet(237, 13);
        writeBoolean(accept, stream);
        writeText(from, stream);
        PacketQueue.send(stream);
    }

    public static void cancelFileSend(String to) {
        Packet stream = new Packet(240, 13);
        writeText(to, stream);
        PacketQueue.send(stream);
    }

    public static void sync(String s1, String s2) {
        Packet stream = new Packet(294, 13);
        // Both values pass through PlatformEncoder.encode, as in login.
        writeText(PlatformEncoder.encode(s1), stream);
        writeText(PlatformEncoder.encode(s2), stream);
        PacketQueue.send(stream);
    }

    public static void requestProfile(String name) {
        Packet stream = new Packet(4201, 42);
        writeText(name, stream);
        PacketQueue.send(stream);
    }

    public static void joinPokerTable(String table, String user, long buyIn, long minBuyIn, long maxBuyIn) {
        Packet stream = new Packet(4202, 42);
        writeText(table, stream);
        writeText(user, stream);
        writeLong(buyIn, stream);
        writeLong(minBuyIn, stream);
        writeLong(maxBuyIn, stream);
        PacketQueue.send(stream);
        // After queueing, the session keeps the table's min and max buy-in.
        App.session().maxBuyIn = maxBuyIn;
        App.session().minBuyIn = minBuyIn;
    }

    public static void sendPokerBet(String table, String user, long amount, int action) {
        // The bet carries an 8-byte amount and an int action after table and user.
        Packet stream = new Packet(4206, 42);
        writeText(table, stream);
        writeText(user, stream);
        writeLong(amount, stream);
        writeInt(action, stream);
        PacketQueue.send(stream);
    }

    // The poker table list's "Save", with App.dirty.
    public static void save(boolean dirty) {
        Packet stream = new Packet(4204, 42);
        // The flag is the whole body.
        writeBoolean(dirty, stream);
        PacketQueue.send(stream);
    }

    public static void sendPokerReady(String table, String user) {
        Packet stream = new Packet(4203, 42);
        writeText(table, stream);
        writeText(user, stream);
        PacketQueue.send(stream);
    }

    public static void sendBuyIn(String table, String user, long amount) {
        Packet stream = new Packet(4209, 42);
        writeText(table, stream);
        writeText(user, stream);
        writeLong(amount, stream);
        PacketQueue.send(stream);
    }

    public static void leavePokerTable(String table, String user, boolean inHand) {
        Packet stream = new Packet(4207, 42);
        writeText(table, stream);
        writeText(user, stream);
        writeBoolean(inHand, stream);
        PacketQueue.send(stream);
    }

    /**
     * Types 3 to 8 give false; every other value, negatives included, gives true.
     */
    public static boolean isUnrestricted(int type) {
        if (type != 3 && type != 4 && type != 5 && type != 6 && type != 7 && type != 8) {
            return true;
        }
        return false;
    }

    public static byte readByte(Packet stream) {
        return stream.buffer().readByte();
    }

    /**
     * Builds the value from two bytes, high byte first; masking with 255 keeps a negative byte
     * from spreading ones, so 0x01, 0xFF give 511, not -1.
     */
    public static short readShort(Packet stream) {
        int size = 2;
        short value = 0;
        for (int i = 0; i < size; i++) {
            value = (short) (0 | value << 8);
            value = (short) (value | (stream.buffer().readByte() & 255));
        }
        return value;
    }

    /**
     * A 4-byte length, then that many bytes.
     */
    public static byte[] readBytes(Packet stream) {
        int n = readInt(stream);
        return stream.buffer().readBytes(n);
    }

    public static long readLong(Packet stream) {
        int size = 8;
        long value = 0;
        // Eight bytes, high first, as readInt does with four.
        for (int i = 0; i < size; i++) {
            value = 0 | value << 8;
            value |= (stream.buffer().readByte() & 255);
        }
        return value;
    }

    /**
     * Bytes 00 00 01 2C give 300; the same masking keeps a later byte's sign bits from overwriting
     * earlier bytes.
     */
    public static int readInt(Packet stream) {
        int size = 4;
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = 0 | value << 8;
            value |= (stream.buffer().readByte() & 255);
        }
        return value;
    }

    /**
     * Fields arrive as width, height, right, left, top, bottom, count; right comes before left.
     */
    public static Layout readLayout(Packet stream) {
        int width = readInt(stream);
        int height = readInt(stream);
        int right = readInt(stream);
        int left = readInt(stream);
        int top = readInt(stream);
        int bottom = readInt(stream);
        int count = readInt(stream);
        return new Layout(width, height, right, left, top, bottom, count);
    }

    public static boolean readBoolean(Packet stream) {
        // Only the byte 1 reads as true; 0, 2 or any other value is false.
        byte value = stream.buffer().readByte();
        if (value == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static char readChar(Packet stream) {
        // Two bytes form one UTF-16 code unit; the short-to-char cast keeps all 16 bits.
        return (char) readShort(stream);
    }

    public static String readString(Packet stream) {
        // The length counts chars, so a length of 3 is followed by 6 bytes.
        int length = readInt(stream);
        StringBuffer text = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char c = readChar(stream);
            text.append(c);
        }
        return text.toString();
    }

    // Writes the big-endian length without reserving space first
    static void writeLength(int length, Packet stream) {
        // i << 3 is the shift in bits, 24, 16, 8 and 0 in turn, so the high byte goes first.
        for (int i = 3; i >= 0; i--) {
            byte b = (byte) (length >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeBytes(byte[] value, int offset, int length, Packet stream) {
        // Room for the 4-byte length and the data is reserved once, before both are written.
        stream.buffer().grow(4 + length);
        writeLength(length, stream);
        stream.buffer().writeBytes(value, offset, length);
    }

    public static void writeByte(byte value, Packet stream) {
        stream.buffer().grow(1);
        stream.buffer().writeByte(value);
    }

    public static void writeBoolean(boolean value, Packet stream) {
        // Writes 1 for true and 0 for false, matching readBoolean.
        stream.buffer().grow(1);
        if (value) {
            stream.buffer().writeByte((byte) 1);
        } else {
            stream.buffer().writeByte((byte) 0);
        }
    }

    public static void writeInt(int value, Packet stream) {
        stream.buffer().grow(4);
        // 300 is written as 00 00 01 2C; the byte cast keeps the low 8 bits of each shift.
        for (int i = 3; i >= 0; i--) {
            byte b = (byte) (value >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeLong(long value, Packet stream) {
        // Eight bytes, high first, with shifts from 56 down to 0.
        stream.buffer().grow(8);
        for (int i = 7; i >= 0; i--) {
            byte b = (byte) (value >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeText(String text, Packet stream) {
        ByteBuffer buffer = stream.buffer();
        int size = text.length();
        // Reserves the 4-byte length plus 2 bytes per char: Hi needs 8 bytes, written as 00 00 00
        // 02 00 48 00 69.
        buffer.grow(4 + size * 2);
        writeLength(size, stream);
        for (int i = 0; i < size; i++) {
            short c = (short) text.charAt(i);
            // Each char goes high byte first, matching readChar.
            for (int j = 1; j >= 0; j--) {
                stream.buffer().writeByte((byte) (c >> (j << 3)));
            }
        }
    }
}
