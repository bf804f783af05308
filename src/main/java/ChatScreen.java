/*
 * Runs one chat conversation, either one-to-one, with a Yahoo contact or in a room: typed lines go
 * out through Protocol and are echoed into a ChatPanel, and the constructor builds the key menus.
 * For one-to-one chats it draws avatar and badge overlays. It also runs at most one outgoing and
 * one incoming file transfer: sendFile, startSending, sendNextChunk and endSending drive the
 * upload, while acceptFile, appendFileData and endReceiving fill the download buffer. The flags
 * isSending, sendAccepted and hasReceivedData choose the progress lines in paintOverlay, and the
 * transfer menu items are inserted into moreItems only while a transfer runs. Files are picked
 * through FileBrowser callbacks, a size confirmation and a FileLoadTask thread.
 */
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ChatScreen extends CanvasForm {

	/**
	 * Chunk size for sendNextChunk in bytes; any value below 1024, including the initial 0, is
	 * replaced by 5120 on the next chunk.
	 */
	int chunkSize = 0;
    /**
     * Pixel width of the rank badge, computed by setRank; it keeps the last value computed for a
     * non-null rank.
     */
    private int rankTextWidth;
	private String rankText;
	public String chatName;
	public boolean onYahoo;
	public String peerName;
	/**
	 * Peer avatar box, set in the constructor only for one-to-one non-Yahoo chats; e.g. on a
	 * 240-pixel-wide screen x is 188 and the box is 50 by 120.
	 */
	private int peerAvatarX;
	private int peerAvatarY;
	private int peerAvatarWidth;
	private int peerAvatarHeight;
	private int peerAvatarCenterX;
	private int peerAvatarCenterY;
	/**
	 * Packed avatar: index 0 is the background colour and entries from index 2 are drawn as
	 * images; index 1 is not read here.
	 */
	private int[] peerAvatar = null;
	private final ActionMenu menuModel;
	private final Vector menuItems;
	private KeyCommand toolsItem;
	private KeyCommand receivedFileItem;
	private KeyCommand deleteItem;
	private KeyCommand takePhotoItem;
	private KeyCommand moreItem;
	private KeyCommand cancelSendItem;
	private KeyCommand stopReceiveItem;
	private KeyCommand chooseFileItem;
	public ChatPanel messagePanel;
    TextInput inputField;
	/**
	 * Submenu items under moreItem, created only for one-to-one non-Yahoo chats, so the transfer
	 * methods that touch it depend on that kind of chat; transfer items are added and removed here
	 * while transfers run.
	 */
	private Vector moreItems;
	private Vector toolsItems;
	private boolean isRoom;
	/**
	 * Shared by all chat screens; selects which set of keys showFileSizeConfirm builds.
	 */
	public static boolean albumUpload = false;
	/**
	 * isSending covers the time from the offer until endSending; sendAccepted is set only once
	 * startSending runs and chunks start flowing.
	 */
	boolean isSending;
	boolean sendAccepted;
	boolean isReceivingFile;
	/**
	 * Set by the first stored chunk; together with sendAccepted it picks which progress lines
	 * paintOverlay draws.
	 */
	private boolean hasReceivedData;
	private int percentSent;
	private int percentReceived;
	/**
	 * Sized exactly to the announced length in acceptFile; fileBufferPos is the next write index.
	 */
	public byte[] fileBuffer;
	int fileBufferPos;
	/**
	 * Whole outgoing file; sendOffset is the index of the first byte not yet passed to
	 * Protocol.sendFileChunk.
	 */
	private byte[] sendBuffer;
	private int sendOffset;
	String fileName;

	/**
	 * Width of the own status badge, static because the status message is shared by every chat
	 * screen.
	 */
	private static int statusMessageWidth;

	/**
	 * Width is text width plus 1, the rank icon region width, 1 and 13 pixels for the level icon;
	 * the value is left unchanged while the status message is null.
	 */
	public static void updateStatusMessageWidth() {
		if (ContactListScreen.statusMessage != null) {
			statusMessageWidth = SmileyText.measureText(ContactListScreen.statusMessage, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
	}

	/**
	 * Photos open in a fresh Attachment with save and select keys, media reuse the shared preview
	 * Attachment (created on first use), and any other type shows an error.
	 */
	public static void showFile(String name, byte[] fileData, String sender, String filePath) {
		if (App.isPhotoFile(name)) {
			Attachment att = new Attachment();
			att.setSaveKey(2);
			att.setSelectKey(1);
			att.showPhoto(fileData, sender, name, true);
		}
		else if (App.isMediaFile(name)) {
			if(App.state.attachment == null) App.state.attachment = new Attachment();
			App.state.attachment.openPreview(fileData, sender, name, true, filePath);
		}
		else App.state.showError(Strings.fileErrorText());
	}
	
    /**
     * Loading runs in FileLoadTask on a new thread; showAfterRead chooses preview over sending
     * once the bytes are read.
     */
    public final void startFileLoad(boolean showAfterRead) {
        Thread thread = new Thread(new FileLoadTask(this, showAfterRead));
        thread.start();
    }
	
	/**
	 * The browser's saveAction checks the type and previews the file, and its openAction sends it.
	 * Any failure resets the app and shows an error, with its own text when a class cannot be
	 * found.
	 */
	protected final void showFileBrowser() {
        FileBrowser fileSystem;
		try {
            Storage storage = Storage.create();
            fileSystem = FileBrowser.getInstance();
            fileSystem.saveAction = new ReadFileCallback(this, fileSystem, storage);
            fileSystem.openAction = new SendChosenFileAction(this, fileSystem, storage);
            fileSystem.show(Strings.selectFileTitle(), 0);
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
	
    /**
     * Takes the size of the selected file; App.reset runs first, and a negative size means the
     * size could not be read. Clearing albumUpload forces the two-key confirm, whose No key runs
     * StartFileLoadAction.
     */
    public final void confirmFileLoad(int size, boolean showAfterRead) {
        App.getInstance();
        App.reset();
        if(size < 0) {
            App.getInstance().showError("Error in reading file. ");
            return;
        } 
        albumUpload = false;
        showFileSizeConfirm(size, new StartFileLoadAction(this, showAfterRead), null);
    }
    
    /**
     * The size is shown in whole thousands of bytes by integer division: 5600 bytes shows 5 and
     * 800 bytes shows 0. With albumUpload set there are three keys: Yes cancels the load, No runs
     * flagCallback and Cancel notifies okCallback. Otherwise Yes only dismisses, No chains to
     * flagCallback, and okCallback is not used.
     */
    public static final void showFileSizeConfirm(int totalBytes, Action flagCallback, Action okCallback) {
    	System.out.println("startDlgFileSizeConfirm has flagHasSend:  "+ albumUpload);
		if(albumUpload) {
			App.getInstance().showConfirm(
			        FileBrowser.getInstance().getSelectedPath(false)
			        + Strings.sizeConfirmPrefix()
					+ totalBytes / 1000 + Strings.sizeConfirmSuffix(),
					new KeyCommand(Strings.yesLabel(),
							new CancelFileLoadAction()),
					new KeyCommand(Strings.noLabel(),
							new CloseAndCallbackAction(flagCallback)),
					new KeyCommand(Strings.cancelLabel(),
							new CloseAndNotifyAction(okCallback)));
		} else {
			App.getInstance().showConfirm(
			        FileBrowser.getInstance().getSelectedPath(false)
			        + Strings.sizeConfirmPrefix()
					+ totalBytes / 1000 + Strings.sizeConfirmSuffix(),
					new KeyCommand(Strings.yesLabel(),
							new DismissAction()),
					new KeyCommand(Strings.noLabel(),
							new CloseAndChainAction(flagCallback)), null);
		}
    }
	
	public final void showReceivedFile(byte fileData[], String peerNick,
            String fileName, boolean senderSelf) {
        // Sizes above 2000 bytes are shown in whole thousands, so 4500 becomes "4 KBs", while 1500
        // stays "1500 bytes".
        String from = senderSelf ? Strings.receivedFileLabel() : Strings.fromPrefix() + peerNick;
        App.getInstance().showConfirm(from + ": " + fileName + " ("
                + (fileData.length > 2000 ? fileData.length / 1000 : fileData.length)
                + (fileData.length > 2000 ? " KBs" : " bytes") + ")",
                new KeyCommand(Strings.yesLabel(),
                        new DismissReceivedFileAction(this)),
                new KeyCommand(Strings.noLabel(),
                        new OpenReceivedFileCallback(this, fileName, fileData, peerNick)),
                new KeyCommand(Strings.saveFileLabel(),
                        new SaveReceivedFileCallback(this, fileName, fileData, peerNick)));
    }
	
	/**
	 * Acts only while an offer is pending; a negative size aborts with reason 1. The buffer is
	 * allocated before the acceptance goes out, so appendFileData has a target for incoming
	 * chunks.
	 */
	public final void acceptFile(int size) {
	    if(!isReceivingFile) return;
	    if(size < 0) {
	        endReceiving(1);
	        return;
	    }
	    hasReceivedData = false;
        fileBufferPos = 0;
        messagePanel.addMessage(Strings.sendingPrefix() + fileName + " (" + 
                (size > 2000 ? size / 1000 : size) +
                (size > 2000 ? " KBs" : " bytes") + ")", 2);
        messagePanel.scrollToBottom();
        fileBuffer = new byte[size];
        Protocol.answerFileOffer(true, screenTitle);
        // Places the stop item right after the send-file item, or after the cancel item when an
        // upload is running, so the transfer controls sit together.
        if(!isSending) {
            insertAfter(stopReceiveItem, chooseFileItem);
        } else {
            insertAfter(stopReceiveItem, cancelSendItem);
        }
    }
	
	protected final void startPhotoCapture() {
		CameraCanvas.getInstance().listener = new SaveImageCallback(this);
		CameraCanvas.getInstance().startCamera();
	}
	
	protected final void startVideoRecording() {
        VideoCameraCanvas.getInstance().onSave = new ShowRecordingFormCallback(this);
        VideoCameraCanvas.getInstance().onCancel = new CancelRecordingCallback(this);
        VideoCameraCanvas.getInstance().startCamera();
    }
    
    /**
     * Runs the same actions as the cancel and stop menu items, and only for the transfers that are
     * active.
     */
    public final void stopTransfers() {
        if(isReceivingFile) stopReceiveItem.action.perform();
        if(isSending) cancelSendItem.action.perform();
	}
    
    /**
     * Inserts only when the anchor is in moreItems; otherwise the item is left out without notice.
     */
    private void insertAfter(KeyCommand item, KeyCommand anchor) {
        int position;
        if ((position = moreItems.indexOf(anchor)) >= 0) {
            moreItems.insertElementAt(item, position + 1);
        }
    }
    
    /**
     * A second call while a send is running is ignored. The offer goes out first, and chunks
     * follow only after startSending marks the send accepted.
     */
    public final void sendFile(String name, byte[] data) {
        if(isSending) {
            return;
        }
        sendBuffer = data;
        int length = sendBuffer.length;

        isSending = true;
        sendAccepted = false;
        Protocol.offerFile(name, length, screenTitle);
        moreItems.addElement(cancelSendItem);
        messagePanel.addMessage(Strings.sendingStart() + screenTitle + Strings.sendingTo() + name + " ("
                + (length > 2000 ? length / 1000 : length) + (length > 2000 ? " KBs" : " bytes") + ")",
                2);
        messagePanel.scrollToBottom();
    }
    
    public final void startSending() {
        sendAccepted = true;
        sendOffset = 0;
        percentSent = 0;
        sendNextChunk();
    }
    
    /**
     * Each call sends at most one chunk, so the next chunk needs another call. With 12000 bytes
     * and a chunk of 5120, call one sends bytes 0 to 5120 (42%) and call two sends up to 10240
     * (85%). Call three finds 10240 is not below 6880, so it sends the last 1760 bytes, sets 100%
     * and ends with reason 0.
     */
    public final void sendNextChunk() {
        if (!isSending || sendBuffer == null) {
            return;
        }
        if (chunkSize < 1024) {
            chunkSize = 5120;
        }
        if (sendOffset < sendBuffer.length - chunkSize) {
            Protocol.sendFileChunk(sendBuffer, sendOffset, chunkSize, screenTitle); // the next chunk from the offset
            sendOffset += chunkSize;
            percentSent = 100 * sendOffset / sendBuffer.length;
            if (sendOffset >= sendBuffer.length) {
                endSending(0);
            }
        } else {
            Protocol.sendFileChunk(sendBuffer, sendOffset, sendBuffer.length - sendOffset, screenTitle);
            percentSent = 100;
            endSending(0);
        }
    }
    
    /**
     * Clearing both flags stops the sending progress line in paintOverlay; reasons 0 to 3 pick the
     * success, failure or cancel message, and any other value only scrolls.
     */
    public final void endSending(int reason) {
    	isSending = false;
        sendAccepted = false;
        KeyCommand item = cancelSendItem;
        int index;
        if ((index = moreItems.indexOf(item)) >= 0) {
            moreItems.removeElementAt(index);
        }
        if(reason == 0) {
            messagePanel.addMessage(Strings.uploadDone() + screenTitle + "!", 2);
        } else if(reason == 1) {
            messagePanel.addMessage(ContactListScreen.userName + Strings.uploadFailedSuffix(), 2);
        } else if(reason == 2) {
            messagePanel.addMessage(screenTitle + Strings.uploadFailedText(), 2);
        } else if(reason == 3) {
            messagePanel.addMessage(screenTitle + Strings.uploadCancelled(), 2);
        }
        messagePanel.scrollToBottom();
    }
    
    /**
     * A chunk ends the receive with reason 1 when it is null, there is no buffer, or it is longer
     * than the space left: with 10000 bytes allocated and 8000 written, a 3000-byte chunk fails.
     * Each accepted chunk is acknowledged after it is stored.
     */
    public final void appendFileData(byte[] fileData) {
        if(!isReceivingFile) return;
        if (fileData == null || fileBuffer == null
                || fileBufferPos < 0
                || fileData.length > fileBuffer.length - fileBufferPos) {
            endReceiving(1);
            return;
        }
        hasReceivedData = true;
        int len = fileData.length;
        for (int i = 0; i < len; i++) {
            fileBuffer[fileBufferPos] = fileData[i];
            fileBufferPos++;
        }
        // Integer percent, so 8000 of 10000 gives 80; a zero-length buffer counts as complete.
        percentReceived = fileBuffer.length == 0 ? 100 : 100 * fileBufferPos / fileBuffer.length;
        Protocol.acknowledgeFileChunk(screenTitle);
    }
	
	/**
	 * fileBuffer and percentReceived are kept, so updateReceivedFileItem can still offer the
	 * finished file; removing an absent stop item does nothing.
	 */
	public final void endReceiving(int reason) {
        isReceivingFile = false;
        hasReceivedData = false;
        moreItems.removeElement(stopReceiveItem);
        if(reason == 0) {
            messagePanel.addMessage(Strings.sendDone() + screenTitle + "!", 2);
        } else if(reason == 1) {
            messagePanel.addMessage(screenTitle + Strings.uploadFailedSuffix(), 2);
        } else if(reason == 2) {
            messagePanel.addMessage(ContactListScreen.userName + Strings.uploadFailedText(), 2);
        }
        messagePanel.scrollToBottom();
	}
	
	public final void paintOverlay(Graphics g) {
		// Avatars are drawn only on displays taller than 150 pixels and only when the panel shows
		// avatars, never for Yahoo or room chats.
		if (InputHandler.displayHeight > 150 && messagePanel.showAvatars && !onYahoo) {
            if(!isRoom) {
                if (peerAvatar != null && peerAvatar.length > 0) {
                    int bgcolor = peerAvatar[0];
                    // Colours -1 and 11262191 mean no background box; any other colour is filled
                    // inside a white 1-pixel frame.
                    if (bgcolor != -1 && bgcolor != 11262191) {
                        g.setColor(Theme.getLabelTone());
                        TextButton.fillRounded(g, peerAvatarX, peerAvatarY, peerAvatarWidth,
                                peerAvatarHeight);
                        g.setColor(0xffffff);
                        g.fillRect(peerAvatarX, peerAvatarY, peerAvatarWidth, peerAvatarHeight);
                        g.setColor(bgcolor);
                        g.fillRect(peerAvatarX + 1, peerAvatarY + 1, peerAvatarWidth - 2,
                                peerAvatarHeight - 2);
                    }
                    final int length = peerAvatar.length;
                    // each entry packs an x offset (top byte), a y offset (next byte) and an image id (low 16 bits)
                    for (int i = 2; i < length; i++) {
                        final Image image;
                        // Arithmetic shifts keep both offsets signed: 0x05FB0003 gives x +5, y -5
                        // and image 3.
                        final int shiftX = peerAvatar[i] >> 24;
                        final int shiftY = peerAvatar[i] << 8 >> 24;
                        final short iconId = (short) peerAvatar[i];
                        if ((image = ImageCache.getImage(iconId)) != null) {
                            g.drawImage(image, peerAvatarCenterX + shiftX,
                                    peerAvatarCenterY + shiftY, 0);
                        }
                    }
                }
                // The badge text starts after the rank icon width plus 1, 13 pixels for the level
                // icon and 4 pixels of padding, matching the width setRank computes.
                if (rankText != null) {
                    Fonts.drawGradientBar(g,
                            peerAvatarX + 9,
                            peerAvatarY + 3,
                            rankTextWidth - 3, 9, 16553622,
                            16212321, 14954801);
                    g.drawRegion(FriendList.rankIcon,
                            FriendList.iconRegions[5][0], 0,
                            FriendList.iconRegions[5][1], 13, 0, peerAvatarX + 3,
                            peerAvatarY + 2, 0);
                    g.drawImage(FriendList.levelIcon,
                            peerAvatarX + FriendList.iconRegions[5][1] + 4,
                            peerAvatarY + 4, 0);
                    SmileyText.drawDigitText(
                            rankText,
                            peerAvatarX + FriendList.iconRegions[5][1] + 1 + 13 + 4,
                            peerAvatarY + 4, 0, g, 1);
                }
                // The own avatar and status badge need at least 240 pixels of height, because they
                // sit near the bottom of the screen.
                if (InputHandler.displayHeight >= 240) {
                    if (ContactListScreen.ownAvatar != null) {
                        int[] ownAvatar = ContactListScreen.ownAvatar;
                        final int bgcolor = ownAvatar[0];
                        if (bgcolor != -1
                                && bgcolor != 11262191) {
                            g.setColor(Theme.getLabelTone());
                            TextButton.fillRounded(g, ownAvatarX, ownAvatarY,
                                    ownAvatarWidth, ownAvatarHeight);
                            g.setColor(0xffffff);
                            g.fillRect(ownAvatarX, ownAvatarY, ownAvatarWidth,
                                    ownAvatarHeight);
                            g.setColor(bgcolor);
                            g.fillRect(ownAvatarX + 1, ownAvatarY + 1, ownAvatarWidth - 2,
                                    ownAvatarHeight - 2);
                        }
                        final int length = ownAvatar.length;
                        for (int i = 2; i < length; i++) {
                            final Image image;
                            final int shiftX = ownAvatar[i] >> 24;
                            final int shiftY = ownAvatar[i] << 8 >> 24;
                            final short iconId = (short) ownAvatar[i];
                            if ((image = ImageCache.getImage(iconId)) != null) {
                                g.drawImage(image, ownAvatarCenterX + shiftX,
                                        ownAvatarCenterY + shiftY, 0);
                            }
                        }
                    }
                    if (ContactListScreen.statusMessage != null) {
                        Fonts.drawGradientBar(g,
                                ownAvatarX + 9,
                                ownAvatarY + 3,
                                statusMessageWidth - 3, 9, 16553622,
                                16212321, 14954801);
                        g.drawRegion(FriendList.rankIcon,
                                FriendList.iconRegions[5][0], 0,
                                FriendList.iconRegions[5][1], 13, 0, ownAvatarX + 3,
                                ownAvatarY + 2, 0);
                        g.drawImage(FriendList.levelIcon,
                                ownAvatarX + FriendList.iconRegions[5][1] + 4,
                                ownAvatarY + 4, 0);
                        SmileyText.drawDigitText(
                                ContactListScreen.statusMessage,
                                ownAvatarX + FriendList.iconRegions[5][1] + 1 + 13 + 4,
                                ownAvatarY + 4, 0, g, 1);
                    }
                }
            }
        }
		g.setColor(0x77cc);
		// Each progress line is centred horizontally. A single line sits two font heights plus 5
		// pixels above the bottom; when both transfers run, the sending line moves up by one more
		// font height.
		if(sendAccepted && !hasReceivedData) {
			String text = Strings.downloadingPercent() + percentSent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		} else if(!sendAccepted && hasReceivedData) {
			String text = Strings.uploadingPercent() + percentReceived + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		} else if(sendAccepted && hasReceivedData) {
			String text = Strings.downloadingPercent() + percentSent + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - Fonts.fontHeight * 3 - 5, g);
			text = Strings.uploadingPercent() + percentReceived + "%";
			Fonts.get(Fonts.font).drawString(text,
					(screenWidth - Fonts.width(text, Fonts.font)) >> 1,
					screenHeight - (Fonts.fontHeight << 1) - 5, g);
		}
	}

	public final void layoutItems() {
		messagePanel.updateScrollIndicator();
	}

	public final void paintScrollIndicator(Graphics g) {
		messagePanel.paintOverlay(g);
	}

	public final boolean handleInput(boolean[] presses, boolean[] holds,
			int[] state) {
		if (presses[16]) {
			presses[16] = false;
			inputField.setText(TextUtil.normalize(inputField.getText()));
			if (inputField.getText().equals("")) {
				String message = messagePanel.getSelectedLine();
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
                    String link = message.substring(message.indexOf("vtp://"));
                    if (link.indexOf(' ') > 0) {
                        link = link.substring(0, link.indexOf(' '));
                    }
                    Packet packet = new Packet(0, 0);
                    Protocol.writeInt(0, packet);
                    Protocol.writeText(link, packet);
                    Protocol.postToService(packet.buffer().toBytes());
                }
				return false;
			}
			// These four fixed words echo platform or camera details into the panel, and the word
			// is then still sent like any other line.
			if (inputField.getText().equals("plf")) {
				messagePanel.addMessageFrom("", ViTalk.platform, 0);
			} else if (inputField.getText().equals("imgc")) {
			    messagePanel.addMessageFrom("", System.getProperty("video.snapshot.encodings"), 0);
			} else if (inputField.getText().equals("adad")) {
				CameraCanvas.getInstance();
				messagePanel.addMessageFrom("", "" + CameraCanvas.errorMessage, 0);
			} else if (inputField.getText().equals("ajaj")) {
				VideoCameraCanvas.getInstance();
				messagePanel.addMessageFrom("", "" + VideoCameraCanvas.errorMessage, 0);
			}
			// Room sends are counted, and the sixth line and later are refused with a local
			// warning; the text stays in the input field.
			if (isRoom) {
                App.state.lastRoomSender = ContactListScreen.userName;
                App.state.sendCount++;
                if(App.state.sendCount > 5) {
                    messagePanel.addMessage("Bạn chỉ có thể chat 5 câu liên tục khi chat nhóm", 1);
                    return false;
                }
                Protocol.sendRoomLine(leftHint, inputField.getText());
			} else {
				// Yahoo lines go from the Yahoo id to chatName with mode 2; other lines go from
				// the user to the screen title with mode 1.
				if (onYahoo) {
					Protocol.sendChatLine(ChatIds.yahooId,
						chatName, inputField.getText(),
						2);
				} else {
					Protocol.sendChatLine(ContactListScreen.userName,
						screenTitle, inputField.getText(),
						1);
				}
			}
			messagePanel.addMessageFrom(onYahoo ? ChatIds.yahooName
				: ContactListScreen.shownName,
				inputField.getText(), 0);
			messagePanel.scrollToBottom();
			inputField.setText("");
		} else if (presses[12] || holds[12]) {
			presses[12] = false;
			messagePanel.handleKey(12);
		} else if (presses[13] || holds[13]) {
			presses[13] = false;
			messagePanel.handleKey(13);
		} else
			return super.handleInput(presses, holds, state);
		return false;
	}

	/**
	 * Room chats get an apply item, and one-to-one non-Yahoo chats get photo, album, the more
	 * submenu and clear. The received-file, cancel and stop items are created but added only while
	 * transfers need them, and the detail item appears only when the peer is not already a friend.
	 */
	public ChatScreen(String peerAddress, boolean yahooChat, boolean roomChat, int[] avatar) {
		locked = true;
		onYahoo = yahooChat;
		this.peerAvatar = avatar;
		isRoom = roomChat;
		screenTitle = peerAddress;
		inputField = new TextInput();
		inputField.editable = false;
		// The input sits just above the bottom bar, and the message panel takes the space above
		// it.
		inputField.setBounds(0, screenHeight - App.barHeight - 1, screenWidth - 1,
				Fonts.fontHeight + 6);
		messagePanel = new ChatPanel(1, 1, screenWidth - 3, screenHeight
				- App.barHeight - Fonts.fontHeight - 1);
		addItem(messagePanel);
		addItem(inputField);
		selectItem(inputField);
		menuItems = new Vector();
		menuItems.addElement(new KeyCommand(Strings.homeLabel(),
				new GoHomeAction(this)));
		menuItems.addElement(new KeyCommand(Strings.sendLabel(),
                new SendBuzzAction(this, yahooChat)));
		if (roomChat) {
            menuItems.addElement(new KeyCommand(Strings.applyLabel(),
                    new ApplyRoomTitleAction(this)));
        }
		if (!onYahoo && !roomChat) {
			menuItems.addElement(new KeyCommand(Strings.photoLabel(),
                    new ChatPhotosAction(this)));
			menuItems.addElement(new KeyCommand("Photo album",
	                    new ChatAlbumAction(this)));
			moreItems = new Vector();
			deleteItem = new KeyCommand(Strings.deleteLabel(),
					new DeleteItemAction(this));
			moreItems.addElement(deleteItem);
			takePhotoItem = new KeyCommand(Strings.takePhotoLabel(),
					new TakePhotoAction(this));
			moreItems.addElement(takePhotoItem);
			KeyCommand recordVideoItem = new KeyCommand(Strings.recordVideoLabel(),
					new RecordVideoAction(this));
			moreItems.addElement(recordVideoItem);
			chooseFileItem = new KeyCommand(Strings.sendFileLabel(),
					new ChooseFileToSendAction(this));
			moreItems.addElement(chooseFileItem);
			receivedFileItem = new KeyCommand(Strings.receivedFileLabel(),
					new ShowReceivedFileAction(this));
			moreItem = new KeyCommand(Strings.menuTitle(), null);
			moreItem.subMenu = new ActionMenu(moreItems);
			menuItems.addElement(moreItem);
			if (!App.getInstance().session.contacts.hasFriend(peerAddress))
				menuItems.addElement(new KeyCommand(Strings
						.showDetailLabel(), new ShowDetailAction(this)));
			cancelSendItem = new KeyCommand(Strings.removeLabel(),
					new CancelSendingAction(this));
			stopReceiveItem = new KeyCommand(Strings.stopReceivingLabel(),
					new StopReceivingAction(this));
		}
		toolsItems = new Vector();
		toolsItems.addElement(new KeyCommand(Strings.captureLabel(),
				new CaptureTextAction(this)));
		toolsItems.addElement(new KeyCommand(Strings.pasteLabel(),
				new PasteTextAction(this)));
		if (InputHandler.displayHeight > 150 && !onYahoo) {
			toolsItems.addElement(new KeyCommand(Strings.browseMessagesLabel(),
					new ToggleBrowseMessagesAction(this)));
		}
		// showAvatars starts false, so paintOverlay draws no avatars until it is switched on.
		messagePanel.showAvatars = false;

		if (!onYahoo && !roomChat) {
			toolsItems.addElement(new KeyCommand(Strings.promptLabel(),
					new ConfirmAddFriendAction(this)));
			menuItems.addElement(new KeyCommand(Strings.clearLabel(),
					new ClearChatAction(this)));
		}
		toolsItem = new KeyCommand(Strings.actionsLabel(), null);
		toolsItem.subMenu = new ActionMenu(toolsItems);
		menuItems.addElement(toolsItem);
		menuItems.addElement(new KeyCommand(Strings.closeChatLabel(),
				new CloseChatAction(this, roomChat)));
		menuModel = new ActionMenu(menuItems);
		leftKey = new KeyCommand("Menu", new ShowChatMenuAction(this,
				yahooChat, roomChat));
		centerKey = new KeyCommand("Chat", null);
		if (App.pendingMessage != null) {
			messagePanel.addMessage(App.pendingMessage, 2);
		}
		// Avatars are 50 by 120 boxes 52 pixels from the right edge, the peer near the top and the
		// user near the bottom. Centres are the box origin plus half the size, so x 188 gives
		// centre 213.
		if (!yahooChat && !roomChat) {
			peerAvatarX = screenWidth - 52;
			peerAvatarY = App.topInset + 5;
			peerAvatarWidth = 50;
			peerAvatarHeight = 120;
			peerAvatarCenterX = peerAvatarX + (peerAvatarWidth >> 1);
			peerAvatarCenterY = peerAvatarY + (peerAvatarHeight >> 1);
			ownAvatarX = screenWidth - 52;
			ownAvatarY = screenHeight - 120 - 2 - App.topInset;
			ownAvatarWidth = 50;
			ownAvatarHeight = 120;
			ownAvatarCenterX = ownAvatarX + (ownAvatarWidth >> 1);
			ownAvatarCenterY = ownAvatarY + (ownAvatarHeight >> 1);
			updateStatusMessageWidth();
		}
	}

	private int ownAvatarCenterX;

	private int ownAvatarCenterY;

	private int ownAvatarWidth;

	private int ownAvatarHeight;

	private int ownAvatarX;

	private int ownAvatarY;

	/**
	 * Adds the received-file item only when no receive is running and a name, a buffer and 100%
	 * are all present, using contains to avoid a duplicate; in every other state the item is
	 * removed.
	 */
	static void updateReceivedFileItem(ChatScreen chat) {
		if (!chat.isReceivingFile && chat.fileName != null
				&& chat.fileBuffer != null && chat.percentReceived == 100) {
			if (!chat.moreItems.contains(chat.receivedFileItem)) {
				chat.moreItems.addElement(chat.receivedFileItem);
			}
		} else if (chat.moreItems.contains(chat.receivedFileItem)) {
			chat.moreItems.removeElement(chat.receivedFileItem);
		}
	}

	static ActionMenu getMenuModel(ChatScreen chat) {
		return chat.menuModel;
	}

	/**
	 * A null rank hides the badge but keeps the old width; the status badge width is also
	 * refreshed, the same way updateStatusMessageWidth does it.
	 */
	public final void setRank(String rank) {
		rankText = rank;
		if (rankText != null) {
			rankTextWidth = SmileyText.measureText(rankText, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
		if (ContactListScreen.statusMessage != null) {
			statusMessageWidth = SmileyText.measureText(ContactListScreen.statusMessage, 1)
					+ 1 + FriendList.iconRegions[5][1] + 1 + 13;
		}
	}
}
