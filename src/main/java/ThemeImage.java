import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public class ThemeImage {
    public String name;
    public Image image;
    public String url;
    public long createdAt;
    public long expiresAt;
    public boolean loaded;

    public ThemeImage(int index, String imageName, byte[] data, long createdAt, long expiresAt, String url) {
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

    public static String readText(ByteStream stream) {
        return readString(stream);
    }

    // Runs the command codes in the packet until an end marker or an unknown code
    public static void handleCommands(byte[] input) {
        if (input == null) {
            return;
        }
        ByteStream mainStream = new ByteStream(0, 0);
        mainStream.setBuffer(new ByteBuffer(input));
        while (true) {
            switch (readInt(mainStream)) {
                case 0: {
                    int removedId = readInt(mainStream);
                    App.instance.removeForm(App.instance.getForm(removedId));
                    MainMenuScreen2.instance.removeUnlock(removedId);
                    continue;
                }
                case 1: {
                    boolean visible = readBoolean(mainStream);
                    String formID = readText(mainStream);
                    PopupDialog popup = App.instance.getPopup(formID);
                    popup.showIcon = visible;
                    continue;
                }
                case 2:
                    App.instance.closeTop();
                    continue;
                case 3: {
                    int parameterID = readInt(mainStream);
                    ByteStream responseStream = new ByteStream(0, 0);
                    writeInt(parameterID, responseStream);
                    int nInputs = readInt(mainStream);
                    for (int i = 0; i < nInputs; i++) {
                        byte type = mainStream.buffer().readByte();
                        byte subType = mainStream.buffer().readByte();
                        if (type == 0) {
                            if (subType == 0) {
                                writeInt(readInt(mainStream), responseStream);
                            } else if (subType == 1) {
                                int formId = readInt(mainStream);
                                Form2 form = App.instance.getForm(formId);
                                Widget widget = form.findItemById(readInt(mainStream));
                                boolean required = readBoolean(mainStream);
                                int value = 0;
                                if (widget instanceof TextInput) {
                                    TextInput textInput = (TextInput) widget;
                                    String text = textInput.getText();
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
                                    if (widget instanceof ChoiceWidget) {
                                        ChoiceWidget choiceWidget = (ChoiceWidget) widget;
                                        value = choiceWidget.getIndex();
                                    } else if (widget instanceof ImageGrid) {
                                        ImageGrid grid = (ImageGrid) widget;
                                        value = grid.extraIds[grid.selectedRow * grid.columns + grid.selectedCol];
                                    } else if (widget instanceof ScrollList) {
                                        ScrollList scrollList = (ScrollList) widget;
                                        value = ((ListItem) scrollList.items.elementAt(scrollList.selected)).iconFlags;
                                    }
                                }
                                writeInt(value, responseStream);
                            }
                        } else if (type == 1) {
                            if (subType == 0) {
                                String value = readText(mainStream);
                                writeText(value, responseStream);
                            } else if (subType == 1) {
                                int formId = readInt(mainStream);
                                Form2 form = App.instance.getForm(formId);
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
                                    writeText(text, responseStream);
                                    continue;
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choiceWidget2 = (ChoiceWidget) widget;
                                    String value = choiceWidget2.getSelected();
                                    writeText(value, responseStream);
                                    continue;
                                }
                            }
                        } else if (type == 2 && subType == 0) {
                            boolean value = readBoolean(mainStream);
                            writeBoolean(value, responseStream);
                        }
                    }
                    byte[] responseData = responseStream.buffer().toBytes();
                    post(responseData);
                    continue;
                }
                case 4: {
                    RadioGroup radioGroup = new RadioGroup();
                    radioGroup.rawText = readText(mainStream);
                    int id = readInt(mainStream);
                    radioGroup.tapCount = id;
                    boolean secondary = readBoolean(mainStream);
                    Form2 existing = App.instance.getForm(id);
                    if (existing != null) {
                        App.instance.removeForm(existing);
                    }
                    App.instance.addForm(radioGroup);
                    if (secondary) {
                        App.instance.refreshAll();
                    }
                    MainMenuScreen2.instance.recordUnlock(id);
                    continue;
                }
                case 5: {
                    int formId = readInt(mainStream);
                    Form2 form = App.instance.getForm(formId);
                    WidgetFactory item = null;
                    byte slot = mainStream.buffer().readByte();
                    switch (slot) {
                        case 0:
                            item = readIconItem(mainStream);
                            if (App.isRootForm(formId)) {
                                Vector menuItems = new Vector();
                                menuItems.addElement(new WidgetFactory(Strings.menuTitle(), new MenuAction()));
                                menuItems.addElement(item);
                                ActionMenu menu = new ActionMenu(menuItems);
                                form.leftKey = new WidgetFactory("Menu", new OpenDbAction(menu));
                                break;
                            }
                            form.leftKey = item;
                            break;
                        case 1:
                            form.centerKey = readIconItem(mainStream);
                            break;
                        case 2:
                            form.rightKey = readIconItem(mainStream);
                            break;
                    }
                    continue;
                }
                case 6: {
                    int formId2 = readInt(mainStream);
                    RadioGroup radioGroup2 = (RadioGroup) App.instance.getForm(formId2);
                    ByteStream innerStream = mainStream;
                    Widget newWidget = null;
                    byte widgetType = innerStream.buffer().readByte();
                    switch (widgetType) {
                        case 0: {
                            String label = readText(innerStream);
                            int featureID = readInt(innerStream);
                            newWidget = WidgetFactory.createInput(radioGroup2, label, featureID, readInt(innerStream));
                            break;
                        }
                        case 1: {
                            String text = readText(innerStream);
                            int featureID = readInt(innerStream);
                            if (text.equals("")) {
                                TextItem textItem = WidgetFactory.createEmptyText(radioGroup2, featureID);
                                textItem.color = readInt(innerStream);
                                textItem.fontColor = new Integer(textItem.color);
                                textItem.enabled = !text.trim().equals("");
                                newWidget = textItem;
                            } else {
                                TextItem[] textItems = WidgetFactory.createWrappedText(text, radioGroup2, featureID, readInt(innerStream));
                                newWidget = textItems[0];
                            }
                            break;
                        }
                        case 4: {
                            String text2 = readText(innerStream);
                            int featureID = readInt(innerStream);
                            int size = readInt(innerStream);
                            byte[] data = readBytes(innerStream);
                            OptionList options = WidgetFactory.createOptionList(radioGroup2, text2, featureID, new SaveBytesH(data),
                                    radioGroup2.itemX, radioGroup2.nextY, radioGroup2.itemWidth);
                            newWidget = options;
                            options.color = new Integer(size);
                            break;
                        }
                        case 5: {
                            String text3 = readText(innerStream);
                            int featureID = readInt(innerStream);
                            TextItem[] textItems = WidgetFactory.createLabels(radioGroup2, text3, featureID);
                            newWidget = textItems[0];
                            break;
                        }
                        case 6: {
                            int mid = readInt(innerStream);
                            byte[] data = readBytes(innerStream);
                            try {
                                newWidget = WidgetFactory.createPhoto(radioGroup2, data, mid);
                            } catch (Exception exception) {
                            }
                            break;
                        }
                        case 7: {
                            String text4 = readText(innerStream);
                            int featureID = readInt(innerStream);
                            int count = readInt(innerStream);
                            String[] items = new String[count];
                            for (int i = 0; i < count; i++) {
                                items[i] = readText(innerStream);
                            }
                            byte[] data = readBytes(innerStream);
                            ChoiceWidget choiceWidget = WidgetFactory.createChoice(radioGroup2, text4, items, featureID);
                            newWidget = choiceWidget;
                            choiceWidget.setListener(new SaveBytesC(data));
                            break;
                        }
                        case 8: {
                            int mid = readInt(innerStream);
                            int nIds = mainStream.buffer().readByte();
                            int[] ids = new int[nIds];
                            for (int i = 0; i < nIds; i++) {
                                ids[i] = readInt(innerStream);
                            }
                            int w = readInt(innerStream);
                            int h = readInt(innerStream);
                            boolean selectable = readBoolean(innerStream);
                            try {
                                newWidget = WidgetFactory.createSpritePhoto(radioGroup2, ids, w, h, mid);
                                newWidget.enabled = selectable;
                            } catch (Exception exception) {
                            }
                            break;
                        }
                        case 10: {
                            int w = readInt(innerStream);
                            int h = readInt(innerStream);
                            int nrows = readInt(innerStream);
                            int[] images = new int[w];
                            int[] rows = new int[w];
                            String[] labels = new String[w];
                            for (int i = 0; i < w; i++) {
                                labels[i] = readString(innerStream);
                                images[i] = readInt(innerStream);
                                rows[i] = readInt(innerStream);
                            }
                            byte[] listData = readBytes(innerStream);
                            SaveBytesI listAction = new SaveBytesI(listData);
                            ImageGrid imageGrid = new ImageGrid(0, Form2.topMargin + 3,
                                    Form2.screenWidth - 3, (Form2.screenHeight - 3) - App.softKeyHeight, w,
                                    labels, images, rows, h, nrows, false);
                            imageGrid.selectCommand = new WidgetFactory(Strings.listTitle(), listAction);
                            radioGroup2.addItem(imageGrid);
                            radioGroup2.selectItem(imageGrid);
                            newWidget = imageGrid;
                            break;
                        }
                        case 11: {
                            int sections = readInt(innerStream);
                            Vector sectionItems = new Vector();
                            Vector contentItems = null;
                            for (int i = 0; i < sections; i++) {
                                String sectionName = readString(innerStream);
                                Integer color = new Integer(readInt(innerStream));
                                int idx = readInt(innerStream);
                                boolean open = readBoolean(innerStream);
                                CheckItem sectionItem = new CheckItem(sectionName, color, idx, 1, open);
                                int nSub = readInt(innerStream);
                                for (int j = 0; j < nSub; j++) {
                                    String subName = readString(innerStream);
                                    String subTitle = readString(innerStream);
                                    Integer subIcon = new Integer(readInt(innerStream));
                                    Integer subColor = new Integer(readInt(innerStream));
                                    int flags = readInt(innerStream);
                                    int w2 = readInt(innerStream);
                                    int h2 = readInt(innerStream);
                                    byte[] cb = readBytes(innerStream);
                                    ListItem listItem = new ListItem(subName, subTitle, subIcon, subColor, flags, w2, h2,
                                            new SaveBytesJ(cb));
                                    if (sectionItem.children == null) {
                                        sectionItem.children = new Vector();
                                    }
                                    sectionItem.children.addElement(listItem);
                                }
                                sectionItems.addElement(sectionItem);
                            }
                            int rowCount = readInt(innerStream);
                            if (rowCount > 0) {
                                contentItems = new Vector();
                                for (int i = 0; i < rowCount; i++) {
                                    String rowName = readString(innerStream);
                                    Integer rowIcon = new Integer(readInt(innerStream));
                                    int rowColor = readInt(innerStream);
                                    byte[] cb = readBytes(innerStream);
                                    ListItem contentItem = new ListItem(rowName, null, rowIcon, null, -1,
                                            rowColor, 0, new SaveBytesB(cb));
                                    contentItem.setPosition(Form2.screenWidth >> 1, 0);
                                    contentItems.addElement(contentItem);
                                }
                            }
                            ScrollList scrollList = new ScrollList(0, Form2.topMargin + 1,
                                    Form2.screenWidth - 3, (Form2.screenHeight - App.softKeyHeight) - 3);
                            scrollList.groups = sectionItems;
                            scrollList.extraRows = contentItems;
                            scrollList.relayout(sections > 0 ? (CheckItem) scrollList.groups.elementAt(0) : null);
                            radioGroup2.addItem(scrollList);
                            radioGroup2.selectItem(scrollList);
                            newWidget = scrollList;
                            break;
                        }
                        case 41: {
                            int parentId = readInt(innerStream);
                            int selectIdx = readInt(innerStream);
                            int newIdx = readInt(innerStream);
                            ChoiceWidget choice = (ChoiceWidget) App.instance.getForm(parentId).findItemById(selectIdx);
                            choice.setIndex(newIdx);
                            newWidget = choice;
                            break;
                        }
                        default:
                            // An unknown kind: its fields, and so the commands after it, cannot be read.
                            return;
                    }
                    int widgetLeft = readInt(innerStream);
                    // A picture that does not decode made no widget; the commands after it still run.
                    if (newWidget == null) {
                        continue;
                    }
                    newWidget.left = widgetLeft;
                    if (newWidget.left > 1000 && (newWidget instanceof TextInput)) {
                        ((TextInput) newWidget).wrapped = true;
                    }
                    continue;
                }
                case 7: {
                    int formId3 = readInt(mainStream);
                    Form2 form2 = App.instance.getForm(formId3);
                    int remId = readInt(mainStream);
                    Widget widgetToRemove = form2.findItemById(remId);
                    form2.removeItem(widgetToRemove);
                    if (form2.equals(App.instance.getCurrent())) {
                        form2.layoutItems();
                    }
                    continue;
                }
                case 8:
                    return;
                case 11: {
                    byte menuId = mainStream.buffer().readByte();
                    Vector menuItems = new Vector();
                    int menuCount = readInt(mainStream);
                    for (int i = 0; i < menuCount; i++) {
                        String label = readText(mainStream);
                        byte[] cb = readBytes(mainStream);
                        menuItems.addElement(new WidgetFactory(label, new SaveBytesD(cb)));
                    }
                    ActionMenu actionMenu = new ActionMenu(menuItems);
                    App.instance.showMenu(actionMenu, menuId);
                    continue;
                }
                case 12: {
                    int grpId = readInt(mainStream);
                    RadioGroup originGroup = (RadioGroup) App.instance.getForm(grpId);
                    int labelCount = readInt(mainStream);
                    String[] labels2 = new String[labelCount];
                    for (int i = 0; i < labelCount; i++) {
                        labels2[i] = readText(mainStream);
                    }
                    originGroup.createBoxes(labels2);
                    continue;
                }
                case 13: {
                    int grpId2 = readInt(mainStream);
                    RadioGroup originGroup2 = (RadioGroup) App.instance.getForm(grpId2);
                    int selectedBox = readInt(mainStream);
                    originGroup2.selectBox(selectedBox);
                    continue;
                }
                case 14: {
                    byte smsType = mainStream.buffer().readByte();
                    String smsText = "";
                    if (smsType == 0) {
                        smsText = readString(mainStream);
                    } else {
                        int formId4 = readInt(mainStream);
                        Form2 formSms = App.instance.getForm(formId4);
                        int widgetIdSms = readInt(mainStream);
                        boolean requiredSms = readBoolean(mainStream);
                        Widget widgetSms = formSms.findItemById(widgetIdSms);
                        if (widgetSms instanceof TextInput) {
                            TextInput textInputSms = (TextInput) widgetSms;
                            smsText = textInputSms.getText();
                            if (requiredSms && smsText.equals("")) {
                                formSms.removeItem(widgetSms);
                                return;
                            }
                        }
                    }

                    String smsRecipient = readString(mainStream);
                    StringBuffer smsBuf = new StringBuffer("SMS: ");
                    smsBuf.append(smsText);
                    smsBuf.append(" => ");
                    smsBuf.append(smsRecipient);
                    App.instance.showMessage(smsBuf.toString(), new SmsSendAction(smsText, smsRecipient));
                    continue;
                }
                case 15:
                    try {
                        ViTalk.instance.platformRequest(readString(mainStream));
                    } catch (ConnectionNotFoundException exception) {
                        continue;
                    }
                    continue;
                case 16: {
                    int formIdLayout = readInt(mainStream);
                    Form2 formLayout = App.instance.getForm(formIdLayout);
                    int widgetIdLayout = readInt(mainStream);
                    Widget widgetLayout = formLayout.findItemById(widgetIdLayout);
                    widgetLayout.left = readInt(mainStream);
                    continue;
                }
                case 17: {
                    int formIdHoriz = readInt(mainStream);
                    Form2 formHoriz = App.instance.getForm(formIdHoriz);
                    int widgetIdHoriz = readInt(mainStream);
                    Widget widgetHoriz = formHoriz.findItemById(widgetIdHoriz);
                    int refIdHoriz = readInt(mainStream);
                    Widget refHoriz = formHoriz.findItemById(refIdHoriz);
                    widgetHoriz.left = refHoriz.left + refHoriz.width + 10;
                    continue;
                }
                case 18: {
                    int formIdRadio = readInt(mainStream);
                    RadioGroup radioRadio = (RadioGroup) App.instance.getForm(formIdRadio);
                    int widgetIdRadio = readInt(mainStream);
                    Widget widgetRadio = radioRadio.findItemById(widgetIdRadio);
                    widgetRadio.top = readInt(mainStream);
                    radioRadio.nextY = widgetRadio.top + widgetRadio.height + 2;
                    continue;
                }
                case 19: {
                    int formIdAlign = readInt(mainStream);
                    RadioGroup radioAlign = (RadioGroup) App.instance.getForm(formIdAlign);
                    int widgetIdAlign = readInt(mainStream);
                    Widget widgetAlign = radioAlign.findItemById(widgetIdAlign);
                    int refIdAlign = readInt(mainStream);
                    Widget refAlign = radioAlign.findItemById(refIdAlign);
                    widgetAlign.top = refAlign.top + refAlign.height + 2;
                    radioAlign.nextY = widgetAlign.top + widgetAlign.height + 2;
                    continue;
                }
                case 20: {
                    int formIdAlignTop = readInt(mainStream);
                    RadioGroup radioAlignTop = (RadioGroup) App.instance.getForm(formIdAlignTop);
                    int widgetIdAlignTop = readInt(mainStream);
                    Widget widgetAlignTop = radioAlignTop.findItemById(widgetIdAlignTop);
                    int refIdAlignTop = readInt(mainStream);
                    Widget refAlignTop = radioAlignTop.findItemById(refIdAlignTop);
                    widgetAlignTop.top = refAlignTop.top;
                    radioAlignTop.nextY = widgetAlignTop.top + widgetAlignTop.height + 2;
                    continue;
                }
                case 21: {
                    String storeUrl = readString(mainStream);
                    ByteStream storeResponse = new ByteStream(0, 0);
                    writeInt(0, storeResponse);
                    writeText(storeUrl, storeResponse);
                    byte[] storeData = storeResponse.buffer().toBytes();
                    post(storeData);
                    continue;
                }
                case 22:
                    App.instance.removeForm(App.instance.findForm(readString(mainStream)));
                    continue;
                case 23:
                    App.instance.closeTop();
                    continue;
                case 24: {
                    int formIdText = readInt(mainStream);
                    int widgetIdText = readInt(mainStream);
                    String textValue = readString(mainStream);
                    try {
                        Form2 formText = App.instance.getForm(formIdText);
                        TextInput textInput = (TextInput) formText.findItemById(widgetIdText);
                        textInput.setText(textValue);
                    } catch (Exception exception) {
                    }
                    continue;
                }
                case 25: {
                    String callUrl = readString(mainStream);
                    App.instance.album().uploadToAlbum(callUrl);
                    continue;
                }
                case 26: {
                    String removeUrl = readString(mainStream);
                    Form2 removeForm = App.session().lookupForm(removeUrl);
                    App.session().closeForm(removeForm.rawText);
                    continue;
                }
                case 27: {
                    String loadUrl = readString(mainStream);
                    ping(loadUrl);
                    App.session().openScreen(Strings.homeTitle());
                    continue;
                }
                case 28: {
                    if (App.instance.popups.size() > 0) {
                        PopupDialog currentPopup = (PopupDialog) App.instance.popups.elementAt(0);
                        if (currentPopup.showIcon) {
                            App.instance.closeTop();
                        }
                    }
                    String pageUrl = readString(mainStream);
                    App.instance.openScreen(pageUrl);
                    continue;
                }
                case 29: {
                    String popupText = readString(mainStream);
                    String leftText = readString(mainStream);
                    byte[] leftData = readBytes(mainStream);
                    String centerText = readString(mainStream);
                    byte[] centerData = readBytes(mainStream);
                    String rightText = readString(mainStream);
                    byte[] rightData = readBytes(mainStream);
                    WidgetFactory leftKey = new WidgetFactory(leftText, new SaveBytesA(leftData));
                    WidgetFactory centerKey = new WidgetFactory(centerText, new SaveBytesF(centerData));
                    WidgetFactory rightKey = new WidgetFactory(rightText, new SaveBytesG(rightData));
                    if (App.instance.popups.size() > 0) {
                        PopupDialog currentPopup2 = (PopupDialog) App.instance.popups.elementAt(0);
                        if (currentPopup2.showIcon) {
                            App.instance.closeTop();
                        }
                    }
                    App.instance.showSendForm(popupText, leftKey, centerKey, rightKey);
                    continue;
                }
                case 34: {
                    String boardName = readString(mainStream);
                    CaroBoardScreen boardScreen = new CaroBoardScreen(boardName);
                    boardScreen.roomId = boardName;
                    boardScreen.myMark = 1;
                    App.instance.addForm(boardScreen);
                    App.instance.refreshAll();
                    continue;
                }
                case 35: {
                    int recordId = readInt(mainStream);
                    int storeNameHash = readInt(mainStream);
                    ByteStream recordStream = new ByteStream(recordId, storeNameHash);
                    int fieldCount = readInt(mainStream);
                    for (int i = 0; i < fieldCount; i++) {
                        byte fieldType = mainStream.buffer().readByte();
                        byte subType = mainStream.buffer().readByte();
                        if (fieldType == 0) {
                            if (subType == 0) {
                                writeInt(readInt(mainStream), recordStream);
                            } else if (subType == 1) {
                                int formId = readInt(mainStream);
                                Form2 form = App.instance.getForm(formId);
                                Widget widget = form.findItemById(readInt(mainStream));
                                boolean required = readBoolean(mainStream);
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
                                    writeInt(value, recordStream);
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choiceWidget3 = (ChoiceWidget) widget;
                                    int selectedIndex = choiceWidget3.getIndex();
                                    writeInt(selectedIndex, recordStream);
                                }
                            }
                        } else if (fieldType == 1) {
                            if (subType == 0) {
                                String value = readText(mainStream);
                                writeText(value, recordStream);
                            } else if (subType == 1) {
                                int formId = readInt(mainStream);
                                Form2 form = App.instance.getForm(formId);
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
                                    writeText(text, recordStream);
                                    continue;
                                } else if (widget instanceof ChoiceWidget) {
                                    ChoiceWidget choiceWidget4 = (ChoiceWidget) widget;
                                    String selected = choiceWidget4.getSelected();
                                    writeText(selected, recordStream);
                                    continue;
                                }
                            }
                        } else if (fieldType == 2 && subType == 0) {
                            boolean value = readBoolean(mainStream);
                            writeBoolean(value, recordStream);
                        }
                    }
                    RecordStore2.save(recordStream);
                    continue;
                }
                case 38: {
                    NoticeScreen chatSession = new NoticeScreen();
                    WidgetFactory.createLabels(chatSession, readString(mainStream), -1);
                    App.session().addForm(chatSession);
                    App.session().openChat(chatSession);
                    continue;
                }
                case 39: {
                    byte[] sharedData = readBytes(mainStream);
                    handleCommands(sharedData);
                    continue;
                }
                case 40: {
                    String callUrl2 = readString(mainStream);
                    byte callType = mainStream.buffer().readByte();
                    App.instance.album().uploadToAlbum(callUrl2, callType);
                    continue;
                }
                case 45: {
                    int formId5 = readInt(mainStream);
                    int bgColor = readInt(mainStream);
                    int layout = readInt(mainStream);
                    int imageId = readInt(mainStream);
                    Form2 formFlags = App.instance.getForm(formId5);
                    formFlags.backColor = bgColor;
                    formFlags.anchor = layout;
                    formFlags.backImageId = imageId;
                    continue;
                }
            }
            return;
        }
    }

    private static WidgetFactory readIconItem(ByteStream stream) {
        byte[] data = readBytes(stream);
        String label = readText(stream);
        return new WidgetFactory(label, new SaveBytesE(data));
    }

    public static void send(String str) {
        ByteStream stream = new ByteStream(5023, 2);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(int init) {
        ByteStream stream = new ByteStream(init, init == 36 ? 8 : 2);
        if (init == 36) {
            writeText("", stream);
        } else if (init == 321) {
            writeText(ContactListScreen.userName, stream);
        }
        RecordStore2.save(stream);
    }

    public static void send(String str, String str2) {
        ByteStream stream = new ByteStream(402, 35);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, long id) {
        ByteStream stream = new ByteStream(407, 35);
        writeText(str, stream);
        writeLong(id, stream);
        RecordStore2.save(stream);
    }

    public static void post(String str) {
        ByteStream stream = new ByteStream(403, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void push(String str) {
        ByteStream stream = new ByteStream(404, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, int t) {
        ByteStream stream = new ByteStream(405, 35);
        writeText(str, stream);
        writeInt(t, stream);
        RecordStore2.save(stream);
    }

    public static void post(String str, String str2) {
        ByteStream stream = new ByteStream(406, 35);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void notify(String str) {
        ByteStream stream = new ByteStream(408, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void request(String str) {
        ByteStream stream = new ByteStream(413, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void fetch(String str) {
        ByteStream stream = new ByteStream(414, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void push(String str, String str2) {
        ByteStream stream = new ByteStream(415, 35);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void update(String str) {
        ByteStream stream = new ByteStream(416, 35);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void notify(String str, String str2) {
        ByteStream stream = new ByteStream(411, 35);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void query(String str) {
        ByteStream stream = new ByteStream(4702, 47);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void post(String str, long key) {
        ByteStream stream = new ByteStream(4709, 47);
        writeText(str, stream);
        writeLong(key, stream);
        RecordStore2.save(stream);
    }

    public static void submit(String url) {
        ByteStream stream = new ByteStream(4704, 47);
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, int a, int b, int c, int d) {
        ByteStream stream = new ByteStream(4711, 47);
        writeText(str, stream);
        writeInt(a, stream);
        writeInt(b, stream);
        writeInt(c, stream);
        writeInt(d, stream);
        RecordStore2.save(stream);
    }

    public static void request(String str, String str2) {
        ByteStream stream = new ByteStream(3603, 36);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void fetch(String str, String str2) {
        ByteStream stream = new ByteStream(3604, 36);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, String str2, String str3) {
        ByteStream stream = new ByteStream(3605, 36);
        writeText(str, stream);
        writeText(str2, stream);
        writeText(str3, stream);
        RecordStore2.save(stream);
    }

    public static void update(String str, String str2) {
        ByteStream stream = new ByteStream(3606, 36);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, String str2, byte[] data) {
        ByteStream stream = new ByteStream(3607, 36);
        writeText(str, stream);
        writeText(str2, stream);
        writeBytes(data, 0, data.length, stream);
        RecordStore2.save(stream);
    }

    public static void delete(String str) {
        ByteStream stream = new ByteStream(4503, 45);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void remove(String str) {
        ByteStream stream = new ByteStream(4505, 45);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void load(String str) {
        ByteStream stream = new ByteStream(4511, 45);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, byte b) {
        ByteStream stream = new ByteStream(4507, 45);
        writeText(str, stream);
        writeByte(b, stream);
        RecordStore2.save(stream);
    }

    public static void clear(String str) {
        ByteStream stream = new ByteStream(4508, 45);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void reset(String str) {
        ByteStream stream = new ByteStream(4509, 45);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(int key, String str, long k) {
        ByteStream stream = new ByteStream();
        if (key == 3) {
            stream = new ByteStream(4514, 45);
        }
        writeText(str, stream);
        writeLong(k, stream);
        RecordStore2.save(stream);
    }

    public static void publish(String str) {
        ByteStream stream = new ByteStream(3402, 39);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void query(String url, String selector) {
        ByteStream stream = new ByteStream(3403, 39);
        writeText(url, stream);
        writeText(selector, stream);
        RecordStore2.save(stream);
    }

    public static void pull(String url) {
        ByteStream stream = new ByteStream(3404, 39);
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void submit(String url, String text) {
        ByteStream stream = new ByteStream(3405, 39);
        writeText(url, stream);
        writeText(text, stream);
        RecordStore2.save(stream);
    }

    public static void delete(String url, String itemId) {
        ByteStream stream = new ByteStream(3406, 39);
        writeText(url, stream);
        writeText(itemId, stream);
        RecordStore2.save(stream);
    }

    public static void remove(String url, String itemId) {
        ByteStream stream = new ByteStream(3407, 39);
        writeText(url, stream);
        writeText(itemId, stream);
        RecordStore2.save(stream);
    }

    public static void send(String url, String itemId, int ts, byte[] props) {
        ByteStream stream = new ByteStream(3408, 39);
        writeText(url, stream);
        writeText(itemId, stream);
        writeInt(ts, stream);
        int n = props.length;
        writeInt(n, stream);
        for (int i = 0; i < n; i++) {
            writeByte(props[i], stream);
        }
        RecordStore2.save(stream);
    }

    public static void post(String url, String postData, String headers) {
        ByteStream stream = new ByteStream(3412, 39);
        writeText(url, stream);
        writeText(postData, stream);
        writeText(headers, stream);
        RecordStore2.save(stream);
    }

    public static void send() {
        ByteStream stream = new ByteStream(3416, 39);
        RecordStore2.save(stream);
    }

    public static void send(int type, String url, String body, boolean retry) {
        ByteStream stream = new ByteStream();
        if (type == 1) {
            stream = new ByteStream(3409, 39);
        } else if (type == 2) {
            stream = new ByteStream(3608, 36);
        } else if (type == 3) {
            stream = new ByteStream(4512, 45);
        } else if (type == 5) {
            stream = new ByteStream(4707, 47);
        }
        writeText(url, stream);
        if (type == 1 || type == 2) {
            writeText(body, stream);
        }
        writeBoolean(retry, stream);
        RecordStore2.save(stream);
    }

    public static void send(int type, String url, String headers, String body) {
        ByteStream stream = new ByteStream();
        if (type == 1) {
            stream = new ByteStream(3411, 39);
        } else if (type == 2) {
            stream = new ByteStream(3611, 36);
        } else if (type == 3) {
            stream = new ByteStream(4515, 45);
        } else if (type == 5) {
            stream = new ByteStream(4710, 47);
        } else if (type == 42) {
            stream = new ByteStream(4205, 42);
        }
        writeText(url, stream);
        if (type == 1 || type == 2 || type == 42) {
            writeText(headers, stream);
        }
        writeText(body, stream);
        RecordStore2.save(stream);
    }

    public static void send(int type, String url) {
        ByteStream stream = new ByteStream();
        if (type == 1) {
            stream = new ByteStream(314, 39);
        } else if (type == 2) {
            stream = new ByteStream(3612, 36);
        } else if (type == 3) {
            stream = new ByteStream(4504, 45);
        } else if (type == 5) {
            stream = new ByteStream(4703, 47);
        } else if (type == 8) {
            stream = new ByteStream(409, 35);
        }
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void send(int type, int id, String url) {
        ByteStream stream = new ByteStream();
        if (type == 1) {
            stream = new ByteStream(302, 39);
            writeInt(0, stream);
        } else if (type == 2) {
            stream = new ByteStream(3602, 36);
        } else if (type == 3) {
            stream = new ByteStream(4502, 45);
        } else if (type == 5) {
            stream = new ByteStream(4701, 47);
        } else if (type == 5) {
            stream = new ByteStream(4701, 47);
        } else if (type == 8) {
            stream = new ByteStream(401, 35);
        }
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void send(int type, String method, String url, long checksum) {
        ByteStream stream = new ByteStream();
        if (type == 2) {
            stream = new ByteStream(3610, 36);
        } else if (type == 1) {
            stream = new ByteStream(3410, 39);
        }
        writeText(method, stream);
        writeText(url, stream);
        writeLong(checksum, stream);
        RecordStore2.save(stream);
    }

    public static void sendClientInfo() {
        ByteStream stream = new ByteStream(324, 13);
        writeInt(Limits.maxRetries, stream);
        RecordStore2.save(stream);
        ByteStream stream2 = new ByteStream(5030, 2);
        writeInt(1, stream2);
        RecordStore2.save(stream2);
    }

    public static void sync(String useragent) {
        ByteStream stream = new ByteStream(321, 13);
        writeText(useragent, stream);
        RecordStore2.save(stream);
    }

    public static void refresh(String url) {
        ByteStream stream = new ByteStream(5004, 37);
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void send(String text, String data, int kind) {
        ByteStream stream = new ByteStream(27, kind == 2 ? 7 : 2);
        writeText(text, stream);
        writeText(data, stream);
        RecordStore2.save(stream);
    }

    public static void post(String url, String method, int kind) {
        ByteStream stream = new ByteStream(1009, 1002);
        writeText(url, stream);
        writeText(method, stream);
        RecordStore2.save(stream);
    }

    public static void send(boolean append, String text, String text2) {
        ByteStream stream = new ByteStream(1010, 1001);
        writeBoolean(append, stream);
        writeText(text2, stream);
        writeText(text, stream);
        RecordStore2.save(stream);
    }

    public static void send(String a, String b, String c, String d, int e, int f, String key, int type) {
        ByteStream stream = new ByteStream(type == 8 ? 118 : 325, 13);
        writeText(PlatformEncoder.encode(a), stream);
        writeText(PlatformEncoder.encode(b), stream);
        writeText(c, stream);
        writeText(d, stream);
        writeInt(e, stream);
        writeInt(f, stream);
        writeText(key, stream);
        if (type != 8) {
            writeInt(type, stream);
        }
        RecordStore2.save(stream);
    }

    public static void post(String str, int nw) {
        ByteStream stream;
        if (nw == 1) {
            stream = new ByteStream(8, 2);
        } else {
            stream = new ByteStream(8, 20);
        }
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(String url, String headers, int delay, int type) {
        if (Strings.mode == 1) {
            ByteStream stream2 = new ByteStream(1016, 13);
            writeInt(2, stream2);
            RecordStore2.save(stream2);
        } else {
            ByteStream stream2 = new ByteStream(1016, 13);
            writeInt(Strings.mode, stream2);
            RecordStore2.save(stream2);
        }
        ByteStream stream = type == 1 ? new ByteStream(5022, 13) : new ByteStream(61, 20);
        writeText(PlatformEncoder.encode(url), stream);
        writeText(PlatformEncoder.encode(headers), stream);
        writeInt(delay, stream);
        writeText("", stream);
        writeInt(-1, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, String str2, String str3, int nw) {
        ByteStream stream;
        if (nw == 1) {
            stream = new ByteStream(3, 2);
        } else {
            stream = new ByteStream(3, 20);
        }
        writeText(str, stream);
        writeText(str2, stream);
        writeText(str3, stream);
        RecordStore2.save(stream);
    }

    public static void report(String str) {
        ByteStream stream = new ByteStream(13, 2);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    // Chat menu "Delete" for the peer (ChatScreen).
    public static void deleteEntry(String peer) {
        ByteStream stream = new ByteStream(5031, 2);
        writeText(peer, stream);
        RecordStore2.save(stream);
    }

    // Chat menu "Clear" for the peer (ChatScreen).
    public static void clearEntries(String peer) {
        ByteStream stream = new ByteStream(5032, 2);
        writeText(peer, stream);
        RecordStore2.save(stream);
    }

    // Chat menu "Photo" for the peer (ChatScreen).
    public static void openFile(String peer) {
        ByteStream stream = new ByteStream(5033, 2);
        writeText(peer, stream);
        RecordStore2.save(stream);
    }

    public static void touch(String url) {
        ByteStream stream = new ByteStream(1020, 1002);
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void unlock(String url) {
        ByteStream stream = new ByteStream(1000, 1000);
        writeText(url, stream);
        writeBoolean(false, stream);
        writeText("", stream);
        RecordStore2.save(stream);
    }

    public static void send(String className, String[] paramTypes) {
        ByteStream stream = new ByteStream(1002, 1000);
        writeText(className, stream);
        writeInt(paramTypes.length, stream);
        for (int i = 0; i < paramTypes.length; i++) {
            writeText(paramTypes[i], stream);
        }
        RecordStore2.save(stream);
    }

    public static void verify(String hash) {
        ByteStream stream = new ByteStream(1008, 1000);
        writeText(hash, stream);
        RecordStore2.save(stream);
    }

    public static void send(String destination, boolean secure, String field, String value) {
        ByteStream stream = new ByteStream(1003, 1000);
        writeText(destination, stream);
        writeBoolean(secure, stream);
        writeText(field, stream);
        writeText(value, stream);
        RecordStore2.save(stream);
    }

    public static void load(String part1, String part2) {
        ByteStream stream = new ByteStream(1005, 1000);
        writeText(part1, stream);
        writeText(part2, stream);
        RecordStore2.save(stream);
    }

    public static void broadcast(String str) {
        ByteStream stream = new ByteStream(36, 8);
        writeText(str.toLowerCase(), stream);
        RecordStore2.save(stream);
    }

    public static void mark(String str) {
        ByteStream stream = new ByteStream(37, 10);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void push(String str, int count) {
        ByteStream stream = new ByteStream(28, 20);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void clear(String groupName, String entryName) {
        ByteStream stream = new ByteStream(1021, 1002);
        writeText(groupName, stream);
        writeText(entryName, stream);
        RecordStore2.save(stream);
    }

    public static void reset(String str, String str2) {
        ByteStream stream = new ByteStream(1022, 1002);
        writeText(str, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void push() {
        if (StartupInfo.appStarted != null) {
            ByteStream stream = new ByteStream(50, 2);
            writeText(StartupInfo.appStarted, stream);
            RecordStore2.save(stream);
        }
    }

    public static void push(String str, String str2, String str3) {
        ByteStream stream = new ByteStream(51, 2);
        writeText(str, stream);
        writeText(str2, stream);
        writeText(str3, stream);
        RecordStore2.save(stream);
    }

    public static void share(String topic, String message) {
        ByteStream stream = new ByteStream(62, 2);
        writeText(topic, stream);
        writeText(message, stream);
        RecordStore2.save(stream);
    }

    public static void signal() {
        ByteStream stream = new ByteStream(63, 2);
        RecordStore2.save(stream);
    }

    public static void sendCode(int code) {
        ByteStream stream = new ByteStream(59, 14);
        writeInt(code, stream);
        RecordStore2.save(stream);
    }

    public static void pull(String groupId, String searchQuery) {
        ByteStream stream = new ByteStream(79, 2);
        writeText(groupId, stream);
        writeText(searchQuery, stream);
        RecordStore2.save(stream);
    }

    public static void push(String friendBuddy, String records, int timestamp) {
        ByteStream stream = new ByteStream(78, 20);
        writeText(friendBuddy, stream);
        writeText(records, stream);
        writeInt(timestamp, stream);
        RecordStore2.save(stream);
    }

    public static void send(int kind, String url, int nw, String str2) {
        ByteStream stream = new ByteStream(88, 21);
        writeInt(0, stream);
        writeText(url, stream);
        writeInt(nw, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void ping(String url) {
        ByteStream stream = new ByteStream(1089, 25);
        writeText(url, stream);
        RecordStore2.save(stream);
    }

    public static void send(String key, boolean k2) {
        ByteStream stream = new ByteStream(1092, 25);
        writeText(key, stream);
        writeBoolean(k2, stream);
        RecordStore2.save(stream);
    }

    public static void post(int x, int y, String str) {
        ByteStream stream = new ByteStream(1098, 25);
        writeText(str, stream);
        writeInt(x, stream);
        writeInt(y, stream);
        RecordStore2.save(stream);
    }

    public static void send(String s, int a, int b, int c, int d, int e, int f) {
        ByteStream stream = new ByteStream(1113, 25);
        writeText(s, stream);
        writeInt(e, stream);
        writeInt(f, stream);
        writeInt(a, stream);
        writeInt(b, stream);
        writeInt(c, stream);
        writeInt(d, stream);
        RecordStore2.save(stream);
    }

    public static void notify(String str, int num) {
        ByteStream stream = null;
        if (num == 1) {
            stream = new ByteStream(1101, 25);
        } else if (num == 2) {
            stream = new ByteStream(1102, 25);
        } else if (num == 3) {
            stream = new ByteStream(1105, 25);
        } else if (num == 4) {
            stream = new ByteStream(1108, 25);
        } else if (num == 5) {
            stream = new ByteStream(114, 2);
        }
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void notify(String str, String str2, String str3) {
        ByteStream stream = new ByteStream(1112, 25);
        writeText(str, stream);
        writeText(str3, stream);
        writeText(str2, stream);
        RecordStore2.save(stream);
    }

    public static void post(byte[] a) {
        ByteStream stream = new ByteStream(115, 2);
        writeBytes(a, 0, a.length, stream);
        RecordStore2.save(stream);
    }

    public static void pushRaw(String httpResponse) {
        ByteStream stream = new ByteStream(0, 0);
        writeInt(63, stream);
        writeText(httpResponse, stream);
        writeInt(0, stream);
        byte[] result = stream.buffer().toBytes();
        post(result);
    }

    public static void push(int a) {
        ByteStream stream = new ByteStream(119, 2);
        writeInt(a, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, byte[] a, int ofs, int n, boolean r) {
        ByteStream stream = new ByteStream(5003, 37);
        writeText(str, stream);
        writeBytes(a, ofs, n, stream);
        writeBoolean(r, stream);
        RecordStore2.save(stream);
    }

    public static void send(String text, int n, String caseName) {
        ByteStream stream = new ByteStream(238, 13);
        writeText(text, stream);
        writeInt(n, stream);
        writeText(caseName, stream);
        RecordStore2.save(stream);
    }

    public static void send(byte[] key, int from, int len, String fromLang) {
        ByteStream stream = new ByteStream(239, 13);
        writeBytes(key, from, len, stream);
        writeText(fromLang, stream);
        RecordStore2.save(stream);
    }

    public static void enter(String str) {
        ByteStream stream = new ByteStream(241, 13);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void leave(String text) {
        ByteStream stream = new ByteStream(242, 13);
        writeText(text, stream);
        RecordStore2.save(stream);
    }

    public static void send(boolean add, String str) {
        ByteStream stream = new ByteStream(237, 13);
        writeBoolean(add, stream);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void cancel(String text) {
        ByteStream stream = new ByteStream(240, 13);
        writeText(text, stream);
        RecordStore2.save(stream);
    }

    public static void sync(String s1, String s2) {
        ByteStream stream = new ByteStream(294, 13);
        writeText(PlatformEncoder.encode(s1), stream);
        writeText(PlatformEncoder.encode(s2), stream);
        RecordStore2.save(stream);
    }

    public static void open(String str) {
        ByteStream stream = new ByteStream(4201, 42);
        writeText(str, stream);
        RecordStore2.save(stream);
    }

    public static void send(String str, String str2, long q, long s, long r) {
        ByteStream stream = new ByteStream(4202, 42);
        writeText(str, stream);
        writeText(str2, stream);
        writeLong(q, stream);
        writeLong(s, stream);
        writeLong(r, stream);
        RecordStore2.save(stream);
        App.session().lastSync = r;
        App.session().lastSyncStart = s;
    }

    public static void send(String url, String id, long v, int m) {
        ByteStream stream = new ByteStream(4206, 42);
        writeText(url, stream);
        writeText(id, stream);
        writeLong(v, stream);
        writeInt(m, stream);
        RecordStore2.save(stream);
    }

    // The poker table list's "Save", with App.dirty.
    public static void save(boolean dirty) {
        ByteStream stream = new ByteStream(4204, 42);
        writeBoolean(dirty, stream);
        RecordStore2.save(stream);
    }

    public static void refresh(String field, String value) {
        ByteStream stream = new ByteStream(4203, 42);
        writeText(field, stream);
        writeText(value, stream);
        RecordStore2.save(stream);
    }

    public static void send(String groupId, String memberId, long expiresAt) {
        ByteStream stream = new ByteStream(4209, 42);
        writeText(groupId, stream);
        writeText(memberId, stream);
        writeLong(expiresAt, stream);
        RecordStore2.save(stream);
    }

    public static void send(String name, String value, boolean overwrite) {
        ByteStream stream = new ByteStream(4207, 42);
        writeText(name, stream);
        writeText(value, stream);
        writeBoolean(overwrite, stream);
        RecordStore2.save(stream);
    }

    public static boolean isUnrestricted(int action) {
        if (action != 3 && action != 4 && action != 5 && action != 6 && action != 7 && action != 8) {
            return true;
        }
        return false;
    }

    public static byte readByte(ByteStream stream) {
        return stream.buffer().readByte();
    }

    public static short readShort(ByteStream stream) {
        int a = 2;
        short b = 0;
        for (int i = 0; i < a; i++) {
            b = (short) (0 | b << 8);
            b = (short) (b | (stream.buffer().readByte() & 255));
        }
        return b;
    }

    public static byte[] readBytes(ByteStream stream) {
        int n = readInt(stream);
        return stream.buffer().readBytes(n);
    }

    public static long readLong(ByteStream stream) {
        int a = 8;
        long b = 0;
        for (int i = 0; i < a; i++) {
            b = 0 | b << 8;
            b |= (stream.buffer().readByte() & 255);
        }
        return b;
    }

    public static int readInt(ByteStream stream) {
        int a = 4;
        int b = 0;
        for (int i = 0; i < a; i++) {
            b = 0 | b << 8;
            b |= (stream.buffer().readByte() & 255);
        }
        return b;
    }

    public static Layout readLayout(ByteStream stream) {
        int w = readInt(stream);
        int h = readInt(stream);
        int r = readInt(stream);
        int l = readInt(stream);
        int t = readInt(stream);
        int b = readInt(stream);
        int c = readInt(stream);
        return new Layout(w, h, r, l, t, b, c);
    }

    public static boolean readBoolean(ByteStream stream) {
        byte b = stream.buffer().readByte();
        if (b == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static char readChar(ByteStream stream) {
        return (char) readShort(stream);
    }

    public static String readString(ByteStream stream) {
        int len = readInt(stream);
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char c = readChar(stream);
            sb.append(c);
        }
        return sb.toString();
    }

    // Writes the big-endian length without reserving space first
    static void writeLength(int n, ByteStream stream) {
        for (int i = 3; i >= 0; i--) {
            byte b = (byte) (n >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeBytes(byte[] value, int ofs, int n, ByteStream stream) {
        stream.buffer().grow(4 + n);
        writeLength(n, stream);
        stream.buffer().writeBytes(value, ofs, n);
    }

    public static void writeByte(byte b, ByteStream stream) {
        stream.buffer().grow(1);
        stream.buffer().writeByte(b);
    }

    public static void writeBoolean(boolean b, ByteStream stream) {
        stream.buffer().grow(1);
        if (b) {
            stream.buffer().writeByte((byte) 1);
        } else {
            stream.buffer().writeByte((byte) 0);
        }
    }

    public static void writeInt(int value, ByteStream stream) {
        stream.buffer().grow(4);
        for (int i = 3; i >= 0; i--) {
            byte b = (byte) (value >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeLong(long value, ByteStream stream) {
        stream.buffer().grow(8);
        for (int i = 7; i >= 0; i--) {
            byte b = (byte) (value >> (i << 3));
            stream.buffer().writeByte(b);
        }
    }

    public static void writeText(String str, ByteStream stream) {
        ByteBuffer buffer = stream.buffer();
        int size = str.length();
        buffer.grow(4 + size * 2);
        writeLength(size, stream);
        for (int i = 0; i < size; i++) {
            short c = (short) str.charAt(i);
            for (int j = 1; j >= 0; j--) {
                stream.buffer().writeByte((byte) (c >> (j << 3)));
            }
        }
    }
}
