import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ChatScreen extends Form2 {

	int chunkSize = 0;
    private int titleTextWidth;
	private String titleText;
	public String chatName;
	public boolean group;
	public String peerName;
	private int iconX;
	private int iconY;
	private int iconWidth;
	private int iconHeight;
	private int iconCenterX;
	private int iconCenterY;
	private int[] iconData = null;
	private final ActionMenu menuModel;
	private final Vector menuItems;
	private WidgetFactory actionsItem;
	private WidgetFactory saveItem;
	private WidgetFactory fileItem;
	private WidgetFactory albumItem;
	private WidgetFactory moreItem;
	private WidgetFactory sendFileItem;
	private WidgetFactory sendPhotoItem;
	private WidgetFactory resetItem;
	public ChatPanel menuPanel;
    TextInput inputField;
	private Vector activeItems;
	private Vector moreMenuItems;
	private boolean isChatMode;
	public static boolean flagHasSend = false;
	boolean isSending;
	boolean isReceiving;
	boolean isUploading;
	private boolean isProgressShown;
	private int receivePercent;
	private int uploadPercent;
	public byte[] fileBuffer;
	int fileBufferPos;
	private byte[] sendBuffer;
	private int sendOffset;
	String fileName;

	private static int searchTextWidth;

	public static void updateMenuWidth() {
		if (MainScreen3.searchText != null) {
			searchTextWidth = SmileyText.measureText(MainScreen3.searchText, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
	}

	public static void sendFileData(String target, byte[] fileData, String fileName, String filePath) {
		if (App.isPhotoFile(target)) {
			Attachment att = new Attachment();
			att.setSaveKey(2);
			att.setSelectKey(1);
			att.showReceivedFile(fileData, fileName, target, true);
		}
		else if (App.isMediaFile(target)) {
			if(App.state.attachment == null) App.state.attachment = new Attachment();
			App.state.attachment.openPreview(fileData, fileName, target, true, filePath);
		}
		else App.state.showError(Strings.fileErrorText());
	}
	
    public final void startSendThread(boolean sendAfterRead) {
        Thread thread = new Thread(new FileLoadTask(this, sendAfterRead));
        thread.start();
    }
	
	protected final void onStart() {
        FileSystem fileSystem;
		try {
            Storage storage = Storage.create();
            fileSystem = FileSystem.getInstance();
            fileSystem.saveAction = new ReadFileCallback(this, fileSystem, storage);
            fileSystem.openAction = new SendMessageAction3(this, fileSystem, storage);
            fileSystem.show(Strings.rootPath(), 0);
		} catch (ClassNotFoundException e) {
			App.getInstance();
			App.reset();
			App.getInstance().showError(Strings.classNotFoundText());
		} catch (Exception e) {
			App.getInstance();
			App.reset();
			App.getInstance().showError(Strings.errorMessage());
		}
	}
	
    public final void startDownload(int size, boolean flag) {
        App.getInstance();
        App.reset();
        if(size < 0) {
            App.getInstance().showError("Error in reading file. ");
            return;
        } 
        flagHasSend = false;
        showFileSizeConfirm(size, new SetFlagAction(this, flag), null);
    }
    
    public static final void showFileSizeConfirm(int totalBytes, Action flagCallback, Action okCallback) {
    	System.out.println("startDlgFileSizeConfirm has flagHasSend:  "+ flagHasSend);
		if(flagHasSend) {
			App.getInstance().showConfirm(
			        FileSystem.getInstance().getSelectedPath(false)
			        + Strings.sizeConfirmPrefix()
					+ totalBytes / 1000 + Strings.sizeConfirmSuffix(),
					new WidgetFactory(Strings.yesLabel(),
							new CloseAction2()),
					new WidgetFactory(Strings.noLabel(),
							new CloseAndCallbackAction(flagCallback)),
					new WidgetFactory(Strings.cancelLabel(),
							new CloseAndNotifyAction(okCallback)));
		} else {
			App.getInstance().showConfirm(
			        FileSystem.getInstance().getSelectedPath(false)
			        + Strings.sizeConfirmPrefix()
					+ totalBytes / 1000 + Strings.sizeConfirmSuffix(),
					new WidgetFactory(Strings.yesLabel(),
							new DismissAction()),
					new WidgetFactory(Strings.noLabel(),
							new CloseAndChainAction(flagCallback)), null);
		}
    }
	
	public final void showReceivedFile(byte fileData[], String peerNick,
            String fileName, boolean senderSelf) {
        String from = senderSelf ? Strings.selfLabel() : Strings.fromPrefix() + peerNick;
        App.getInstance().showConfirm(from + ": " + fileName + " ("
                + (fileData.length > 2000 ? fileData.length / 1000 : fileData.length)
                + (fileData.length > 2000 ? " KBs" : " bytes") + ")",
                new WidgetFactory(Strings.yesLabel(),
                        new EndChatCallback(this)),
                new WidgetFactory(Strings.noLabel(),
                        new ReceiveFileCallback(this, fileName, fileData, peerNick)),
                new WidgetFactory(Strings.retryLabel(),
                        new SendFileCallback(this, fileName, fileData, peerNick)));
    }
	
	public final void onFileSizeReceived(int i) {
	    if(!isUploading) return;
	    if(i < 0) {
	        onSendEnd(1);
	        return;
	    }
	    isProgressShown = false;
        fileBufferPos = 0;
        menuPanel.addMessage(Strings.sendingPrefix() + fileName + " (" + 
                (i > 2000 ? i / 1000 : i) +
                (i > 2000 ? " KBs" : " bytes") + ")", 2);
        menuPanel.scrollToBottom();
        fileBuffer = new byte[i];
        ThemeImage.send(true, rawText);
        if(!isSending) {
            insertAfter(sendPhotoItem, resetItem);
        } else {
            insertAfter(sendPhotoItem, sendFileItem);
        }
    }
	
	protected final void initPhotoCallbacks() {
		CameraCanvas.getInstance().listener = new SaveImageCallback(this);
		CameraCanvas.getInstance().startCamera();
	}
	
	protected final void initAlbumCallbacks() {
        CameraCanvas2.getInstance().onSave = new ShowAlbumCallback(this);
        CameraCanvas2.getInstance().onCancel = new ExitCallback(this);
        CameraCanvas2.getInstance().startCamera();
    }
    
    public final void sendChunk() {
        if(isUploading) sendPhotoItem.action.perform();
        if(isSending) sendFileItem.action.perform();
	}
    
    private void insertAfter(WidgetFactory item, WidgetFactory anchor) {
        int position;
        if ((position = activeItems.indexOf(anchor)) >= 0) {
            activeItems.insertElementAt(item, position + 1);
        }
    }
    
    public final void receiveFile(String s, byte[] fileBuffer) {
        if(isSending) {
            return;
        }
        sendBuffer = fileBuffer;
        int length = sendBuffer.length;

        isSending = true;
        isReceiving = false;
        ThemeImage.send(s, length, rawText);
        activeItems.addElement(sendFileItem);
        menuPanel.addMessage(Strings.sendingStart() + rawText + Strings.sendingTo() + s + " ("
                + (length > 2000 ? length / 1000 : length) + (length > 2000 ? " KBs" : " bytes") + ")",
                2);
        menuPanel.scrollToBottom();
    }
    
    public final void startReceive() {
        isReceiving = true;
        sendOffset = 0;
        receivePercent = 0;
        sendNextChunk();
    }
    
    public final void sendNextChunk() {
        if (!isSending || sendBuffer == null) {
            return;
        }
        if (chunkSize < 1024) {
            chunkSize = 5120;
        }
        if (sendOffset < sendBuffer.length - chunkSize) {
            ThemeImage.send(sendBuffer, sendOffset, chunkSize, rawText); // the next chunk from the offset
            sendOffset += chunkSize;
            receivePercent = 100 * sendOffset / sendBuffer.length;
            if (sendOffset >= sendBuffer.length) {
                onReceiveEnd(0);
            }
        } else {
            ThemeImage.send(sendBuffer, sendOffset, sendBuffer.length - sendOffset, rawText);
            receivePercent = 100;
            onReceiveEnd(0);
        }
    }
    
    public final void onReceiveEnd(int success) {
    	isSending = false;
        isReceiving = false;
        WidgetFactory item = sendFileItem;
        int index;
        if ((index = activeItems.indexOf(item)) >= 0) {
            activeItems.removeElementAt(index);
        }
        if(success == 0) {
            menuPanel.addMessage(Strings.uploadDone() + rawText + "!", 2);
        } else if(success == 1) {
            menuPanel.addMessage(MainScreen3.userName + Strings.uploadFailedSuffix(), 2);
        } else if(success == 2) {
            menuPanel.addMessage(rawText + Strings.uploadFailedText(), 2);
        } else if(success == 3) {
            menuPanel.addMessage(rawText + Strings.uploadCancelled(), 2);
        }
        menuPanel.scrollToBottom();
    }
    
    public final void appendFileData(byte[] fileData) {
        if(!isUploading) return;
        if (fileData == null || fileBuffer == null
                || fileBufferPos < 0
                || fileData.length > fileBuffer.length - fileBufferPos) {
            onSendEnd(1);
            return;
        }
        isProgressShown = true;
        int len = fileData.length;
        for (int i = 0; i < len; i++) {
            fileBuffer[fileBufferPos] = fileData[i];
            fileBufferPos++;
        }
        uploadPercent = fileBuffer.length == 0 ? 100 : 100 * fileBufferPos / fileBuffer.length;
        ThemeImage.enter(rawText);
    }
	
	public final void onSendEnd(int errorCode) {
        isUploading = false;
        isProgressShown = false;
        activeItems.removeElement(sendPhotoItem);
        if(errorCode == 0) {
            menuPanel.addMessage(Strings.sendDone() + rawText + "!", 2);
        } else if(errorCode == 1) {
            menuPanel.addMessage(rawText + Strings.uploadFailedSuffix(), 2);
        } else if(errorCode == 2) {
            menuPanel.addMessage(MainScreen3.userName + Strings.uploadFailedText(), 2);
        }
        menuPanel.scrollToBottom();
	}
	
	public final void paintOverlay(Graphics g) {
		if (InputHandler.numMillisec > 150 && menuPanel.autoScroll && !group) {
            if(!isChatMode) {
                if (iconData != null && iconData.length > 0) {
                    int bgcolor = iconData[0];
                    if (bgcolor != -1 && bgcolor != 11262191) {
                        g.setColor(Theme.getLabelTone());
                        TextButton.drawBorder(g, iconX, iconY, iconWidth,
                                iconHeight);
                        g.setColor(0xffffff);
                        g.fillRect(iconX, iconY, iconWidth, iconHeight);
                        g.setColor(bgcolor);
                        g.fillRect(iconX + 1, iconY + 1, iconWidth - 2,
                                iconHeight - 2);
                    }
                    final int length = iconData.length;
                    // each entry packs an x offset (top byte), a y offset (next byte) and an image id (low 16 bits)
                    for (int i = 2; i < length; i++) {
                        final Image image;
                        final int shiftX = iconData[i] >> 24;
                        final int shiftY = iconData[i] << 8 >> 24;
                        final short iconId = (short) iconData[i];
                        if ((image = ImageCache.getImage(iconId)) != null) {
                            g.drawImage(image, iconCenterX + shiftX,
                                    iconCenterY + shiftY, 0);
                        }
                    }
                }
                if (titleText != null) {
                    Fonts.drawGradientBar(g,
                            iconX + 9,
                            iconY + 3,
                            titleTextWidth - 3, 9, 16553622,
                            16212321, 14954801);
                    g.drawRegion(FriendList.rankIcon,
                            FriendList.iconRegions[5][0], 0,
                            FriendList.iconRegions[5][1], 13, 0, iconX + 3,
                            iconY + 2, 0);
                    g.drawImage(FriendList.levelIcon,
                            iconX + FriendList.iconRegions[5][1] + 4,
                            iconY + 4, 0);
                    SmileyText.drawDigitText(
                            titleText,
                            iconX + FriendList.iconRegions[5][1] + 1 + 13 + 4,
                            iconY + 4, 0, g, 1);
                }
                if (InputHandler.numMillisec >= 240) {
                    if (MainScreen3.selectedIds != null) {
                        int[] selectedIds = MainScreen3.selectedIds;
                        final int bgcolor = selectedIds[0];
                        if (bgcolor != -1
                                && bgcolor != 11262191) {
                            g.setColor(Theme.getLabelTone());
                            TextButton.drawBorder(g, sendIconX, sendIconY,
                                    sendIconWidth, sendIconHeight);
                            g.setColor(0xffffff);
                            g.fillRect(sendIconX, sendIconY, sendIconWidth,
                                    sendIconHeight);
                            g.setColor(bgcolor);
                            g.fillRect(sendIconX + 1, sendIconY + 1, sendIconWidth - 2,
                                    sendIconHeight - 2);
                        }
                        final int length = selectedIds.length;
                        for (int i = 2; i < length; i++) {
                            final Image image;
                            final int shiftX = selectedIds[i] >> 24;
                            final int shiftY = selectedIds[i] << 8 >> 24;
                            final short iconId = (short) selectedIds[i];
                            if ((image = ImageCache.getImage(iconId)) != null) {
                                g.drawImage(image, sendIconCenterX + shiftX,
                                        sendIconCenterY + shiftY, 0);
                            }
                        }
                    }
                    if (MainScreen3.searchText != null) {
                        Fonts.drawGradientBar(g,
                                sendIconX + 9,
                                sendIconY + 3,
                                searchTextWidth - 3, 9, 16553622,
                                16212321, 14954801);
                        g.drawRegion(FriendList.rankIcon,
                                FriendList.iconRegions[5][0], 0,
                                FriendList.iconRegions[5][1], 13, 0, sendIconX + 3,
                                sendIconY + 2, 0);
                        g.drawImage(FriendList.levelIcon,
                                sendIconX + FriendList.iconRegions[5][1] + 4,
                                sendIconY + 4, 0);
                        SmileyText.drawDigitText(
                                MainScreen3.searchText,
                                sendIconX + FriendList.iconRegions[5][1] + 1 + 13 + 4,
                                sendIconY + 4, 0, g, 1);
                    }
                }
            }
        }
		g.setColor(0x77cc);
		if(isReceiving && !isProgressShown) {
			String text = Strings.downloadingPercent() + receivePercent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		} else if(!isReceiving && isProgressShown) {
			String text = Strings.uploadingPercent() + uploadPercent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		} else if(isReceiving && isProgressShown) {
			String text = Strings.downloadingPercent() + receivePercent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - Fonts.fontHeight * 3 - 5, g);
			text = Strings.uploadingPercent() + uploadPercent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		}
	}

	public final void layoutItems() {
		menuPanel.onHide();
	}

	public final void paintSelected(Graphics g) {
		menuPanel.paintOverlay(g);
	}

	public final boolean handleInput(boolean[] presses, boolean[] holds,
			int[] state) {
		if (presses[16]) {
			presses[16] = false;
			inputField.setText(TextUtil.normalize(inputField.getText()));
			if (inputField.getText().equals("")) {
				String message = menuPanel.getSelectedLine();
				int pos;
				if ((pos = message.indexOf("http://")) >= 0) {
					String url = message.substring(pos);
					if (url.indexOf(' ') > 0) {
						url = url.substring(0, url.indexOf(' '));
					}
					try {
						((MIDlet) ViTalk.instance).platformRequest(url);
					} catch (ConnectionNotFoundException e) {
					}
				} else {
					if (message.indexOf("vtp://") < 0) {
						inputField.reset();
						return false;
					}
                    String host = message.substring(message.indexOf("vtp://"));
                    if (host.indexOf(' ') > 0) {
                        host = host.substring(0, host.indexOf(' '));
                    }
                    ByteStream bos = new ByteStream(0, 0);
                    ThemeImage.writeInt(0, bos);
                    ThemeImage.writeText(host, bos);
                    ThemeImage.post(bos.buffer().toBytes());
                }
				return false;
			}
			if (inputField.getText().equals("plf")) {
				menuPanel.addMessageFrom("", ViTalk.platform, 0);
			} else if (inputField.getText().equals("imgc")) {
			    menuPanel.addMessageFrom("", System.getProperty("video.snapshot.encodings"), 0);
			} else if (inputField.getText().equals("adad")) {
				CameraCanvas.getInstance();
				menuPanel.addMessageFrom("", "" + CameraCanvas.errorMessage, 0);
			} else if (inputField.getText().equals("ajaj")) {
				CameraCanvas2.getInstance();
				menuPanel.addMessageFrom("", "" + CameraCanvas2.errorMessage, 0);
			}
			if (isChatMode) {
                App.state.lastTarget = MainScreen3.userName;
                App.state.sendCount++;
                if(App.state.sendCount > 5) {
                    menuPanel.addMessage("Bạn chỉ có thể chat 5 câu liên tục khi chat nhóm", 1);
                    return false;
                }
                ThemeImage.share(leftHint, inputField.getText());
			} else {
				if (group) {
					ThemeImage.send(ChatIds.groupId,
						chatName, inputField.getText(),
						2);
				} else {
					ThemeImage.send(MainScreen3.userName,
						rawText, inputField.getText(),
						1);
				}
			}
			menuPanel.addMessageFrom(group ? ChatIds.groupName
				: MainScreen3.statusText,
				inputField.getText(), 0);
			menuPanel.scrollToBottom();
			inputField.setText("");
		} else if (presses[12] || holds[12]) {
			presses[12] = false;
			menuPanel.handleKey(12);
		} else if (presses[13] || holds[13]) {
			presses[13] = false;
			menuPanel.handleKey(13);
		} else
			return super.handleInput(presses, holds, state);
		return false;
	}

	public ChatScreen(String peerAddress, boolean groupChat, boolean chatMode, int[] iconData) {
		locked = true;
		group = groupChat;
		this.iconData = iconData;
		isChatMode = chatMode;
		rawText = peerAddress;
		inputField = new TextInput();
		inputField.editable = false;
		inputField.setBounds(0, screenHeight - App.barHeight - 1, screenWidth - 1,
				Fonts.fontHeight + 6);
		menuPanel = new ChatPanel(1, 1, screenWidth - 3, screenHeight
				- App.barHeight - Fonts.fontHeight - 1);
		addItem(menuPanel);
		addItem(inputField);
		selectItem(inputField);
		menuItems = new Vector();
		menuItems.addElement(new WidgetFactory(Strings.menuLabel(),
				new OpenMenuCallback(this)));
		menuItems.addElement(new WidgetFactory(Strings.sendLabel(),
                new SendPhotoCallback(this, groupChat)));
		if (chatMode) {
            menuItems.addElement(new WidgetFactory(Strings.applyLabel(),
                    new ApplyPrefAndRefreshAction(this)));
        }
		if (!group && !chatMode) {
			menuItems.addElement(new WidgetFactory(Strings.photoLabel(),
                    new OpenItemAction3(this)));
			menuItems.addElement(new WidgetFactory("Photo album",
	                    new ShowMessageAfterRefreshAction(this)));
			activeItems = new Vector();
			fileItem = new WidgetFactory(Strings.deleteLabel(),
					new DeleteItemAction(this));
			activeItems.addElement(fileItem);
			albumItem = new WidgetFactory(Strings.takePhotoLabel(),
					new RefreshAction4(this));
			activeItems.addElement(albumItem);
			WidgetFactory createItem = new WidgetFactory(Strings.createLabel(),
					new ShowCreateFormAction(this));
			activeItems.addElement(createItem);
			resetItem = new WidgetFactory(Strings.sendFileLabel(),
					new ResetAction3(this));
			activeItems.addElement(resetItem);
			saveItem = new WidgetFactory(Strings.selfLabel(),
					new SubmitRequestAction(this));
			moreItem = new WidgetFactory(Strings.menuTitle(), null);
			moreItem.menu = new ActionMenu(activeItems);
			menuItems.addElement(moreItem);
			if (!App.getInstance().session.contacts.hasFriend(peerAddress))
				menuItems.addElement(new WidgetFactory(Strings
						.showDetailLabel(), new ShowDetailAction(this)));
			sendFileItem = new WidgetFactory(Strings.removeLabel(),
					new ConfirmRemoveAction(this));
			sendPhotoItem = new WidgetFactory(Strings.blockLabel(),
					new BlockUserAction(this));
		}
		moreMenuItems = new Vector();
		moreMenuItems.addElement(new WidgetFactory(Strings.captureLabel(),
				new CaptureTextAction(this)));
		moreMenuItems.addElement(new WidgetFactory(Strings.sendTextLabel(),
				new SendTextAction(this)));
		if (InputHandler.numMillisec > 150 && !group) {
			moreMenuItems.addElement(new WidgetFactory(Strings.toggleLabel(),
					new ToggleFlagAction2(this)));
		}
		menuPanel.autoScroll = false;

		if (!group && !chatMode) {
			moreMenuItems.addElement(new WidgetFactory(Strings.promptLabel(),
					new ConfirmPromptAction(this)));
			menuItems.addElement(new WidgetFactory(Strings.clearLabel(),
					new ClearAction3(this)));
		}
		actionsItem = new WidgetFactory(Strings.actionsLabel(), null);
		actionsItem.menu = new ActionMenu(moreMenuItems);
		menuItems.addElement(actionsItem);
		menuItems.addElement(new WidgetFactory(Strings.saveCloseLabel(),
				new SaveAndCloseAction(this, chatMode)));
		menuModel = new ActionMenu(menuItems);
		leftKey = new WidgetFactory("Menu", new ActivateAction(this,
				groupChat, chatMode));
		centerKey = new WidgetFactory("Chat", null);
		if (App.pendingMessage != null) {
			menuPanel.addMessage(App.pendingMessage, 2);
		}
		if (!groupChat && !chatMode) {
			iconX = screenWidth - 52;
			iconY = App.topInset + 5;
			iconWidth = 50;
			iconHeight = 120;
			iconCenterX = iconX + (iconWidth >> 1);
			iconCenterY = iconY + (iconHeight >> 1);
			sendIconX = screenWidth - 52;
			sendIconY = screenHeight - 120 - 2 - App.topInset;
			sendIconWidth = 50;
			sendIconHeight = 120;
			sendIconCenterX = sendIconX + (sendIconWidth >> 1);
			sendIconCenterY = sendIconY + (sendIconHeight >> 1);
			updateMenuWidth();
		}
	}

	private int sendIconCenterX;

	private int sendIconCenterY;

	private int sendIconWidth;

	private int sendIconHeight;

	private int sendIconX;

	private int sendIconY;

	static void updateSendItem(ChatScreen chat) {
		if (!chat.isUploading && chat.fileName != null
				&& chat.fileBuffer != null && chat.uploadPercent == 100) {
			if (!chat.activeItems.contains(chat.saveItem)) {
				chat.activeItems.addElement(chat.saveItem);
			}
		} else if (chat.activeItems.contains(chat.saveItem)) {
			chat.activeItems.removeElement(chat.saveItem);
		}
	}

	static ActionMenu getMenuModel(ChatScreen chat) {
		return chat.menuModel;
	}

	public final void setTitle(String nickName) {
		titleText = nickName;
		if (titleText != null) {
			titleTextWidth = SmileyText.measureText(titleText, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
		if (MainScreen3.searchText != null) {
			searchTextWidth = SmileyText.measureText(MainScreen3.searchText, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
	}
}
