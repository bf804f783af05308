/*
 * Holds one file's bytes and can show them as an image that the user pans with keys or touch, open
 * them in a PreviewForm, save them, or push them to the server in chunks. The camera and
 * FileBrowser actions are handed this object, and the key setters put Open, Select or Save
 * commands into the soft-key slots. Sending has two stages. sendAttachment announces the length
 * and registers this object as App.screen.attachment; then startUpload and repeated
 * uploadNextChunk calls send the data in chunkSize pieces until finishUpload clears the bytes and
 * removes the form. The image, target, pan and fraction fields are shared by showImage,
 * handleInput, the touch handlers and paint.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Attachment extends RadioGroup {
    /**
     * When non-null, paint and input switch to the image viewer; when null, every handler falls
     * back to the RadioGroup behaviour.
     */
    private Image image;
    public byte[] data;
    /**
     * Centring offset, used when the image is smaller than the screen; showImage clamps it to zero
     * for larger images.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Where the pan is heading, kept within 0..max by the key, drag and release handlers.
     */
    private int targetX;
    private int targetY;
    /**
     * Four times the remaining distance; handleInput adds it to the sixteenths held in
     * fracX/fracY.
     */
    private int forceX;
    private int forceY;
    private int fracX;
    private int fracY;
    /**
     * Current scroll offset; paint translates by its negative.
     */
    private int panX;
    private int panY;
    /**
     * Scroll range. A negative value means the image is smaller than the screen on that axis.
     */
    private int maxX;
    private int maxY;
    String title;
    /**
     * Set once a drag has moved more than 1 px; onRelease uses it to add a fling.
     */
    private boolean dragging;
    private int lastX;
    private int lastY;
    String chatName;
    /**
     * startUpload replaces any value below 1024 with 5120.
     */
    int chunkSize;
    /**
     * Set by sendAttachment and startUpload. uploadNextChunk does nothing while it is false, and
     * sendAttachment refuses a second send while it is true.
     */
    boolean sent;
    /**
     * Offset of the next chunk to send.
     */
    private int sentBytes;
    private int progress;

    public Attachment() {
        TextItem item = new TextItem(" ", -100, -100, 20);
        item.enabled = true;
        addItem(item);
        selectItem(item);
    }

    /**
     * Whatever key is passed, this binds the centre slot (1) to an Open command that runs
     * sendAttachment.
     */
    public final void setOpenKey(int key) {
        setKeyCommand(1, new KeyCommand(Strings.openLabel(), new SendAttachmentAction(this)));
    }

    public final void setSendToChatKey(int key) {
        setKeyCommand(1, new KeyCommand(Strings.openLabel(), new ConfirmSendFileAction(this)));
    }

    /**
     * Slot 0 is the left key, 1 the centre key and 2 the right key; any other value changes
     * nothing.
     */
    private void setKeyCommand(int key, KeyCommand command) {
        if (key == 0) {
            leftKey = command;
        } else if (key == 1) {
            centerKey = command;
        } else if (key == 2) {
            rightKey = command;
        }
    }

    /**
     * Drops the byte array and resets the upload counters. The image and titles stay, so the
     * viewer can still paint; gc is asked to reclaim the large array.
     */
    public final void clear() {
        data = null;
        sent = false;
        sentBytes = 0;
        progress = 0;
        System.gc();
    }

    /**
     * A server page asks for an album upload (script ops 25 and 40): type 1 takes a photo, any
     * other type picks a file; the album's name becomes this box's title.
     */
    public final void uploadToAlbum(String album) {
        uploadToAlbum(album, (byte) 0);
    }

    public final void uploadToAlbum(String album, byte type) {
        screenTitle = album;
        if (type == 1) {
            capturePhoto();
        } else {
            chooseFileToUpload();
        }
    }

    public final void capturePhoto() {
        // The listener is set before the camera starts, so the capture is delivered to an action
        // bound to this attachment.
        CameraCanvas.getInstance().listener = new CapturePhotoAction(this);
        CameraCanvas.getInstance().startCamera();
    }

    public final void chooseFileToUpload() {
        try {
            System.out.println("sendFileRequest ");
            ChatScreen.albumUpload = true;
            // Both catch branches reset the view and show the same error, whether Storage cannot
            // be created or another step fails.
            Storage storage = Storage.create();
            FileBrowser fileBrowser = FileBrowser.getInstance();
            // The picker's save action must be in place before show(), because it carries this
            // attachment and the storage.
            fileBrowser.saveAction = new UploadFileAction(this, fileBrowser, storage);
            fileBrowser.show(Strings.sendFileTitle(), -1);
        } catch (ClassNotFoundException e) {
            App.sessions();
            App.resetView();
            App.sessions().showMessage(Strings.errorMessage());
        } catch (Exception e) {
            App.sessions();
            App.resetView();
            App.sessions().showMessage(Strings.errorMessage());
        }
    }

    /**
     * Restarts the counters and sends the first chunk at once. For example, chunkSize 0 becomes
     * 5120.
     */
    public final void startUpload() {
        sent = true;
        sentBytes = 0;
        progress = 0;
        if (chunkSize < 1024) {
            chunkSize = 5120;
        }
        uploadNextChunk();
    }

    /**
     * Each call sends one chunk. With 12000 bytes and 5120-byte chunks, call 1 sends 0..5120
     * (42%), call 2 sends 5120..10240 (85%), and call 3 sees that 10240 is not below 6880, sends
     * the last 1760 bytes flagged final and finishes.
     */
    public final void uploadNextChunk() {
        try {
            // Returns quietly before startUpload or after clear() has dropped the data, so late
            // calls do nothing.
            if (!sent || data == null) {
                return;
            }
            // A length no greater than chunkSize, including zero, goes straight to the single
            // final send.
            if (sentBytes < data.length - chunkSize) {
                Protocol.sendAlbumChunk(App.screen.uploadId, data, sentBytes, chunkSize, false);
                sentBytes += chunkSize;
                progress = 100 * sentBytes / data.length;
                if (sentBytes >= data.length) {
                    finishUpload();
                }
            } else {
                Protocol.sendAlbumChunk(App.screen.uploadId, data, sentBytes, data.length - sentBytes, true);
                // finishUpload runs clear(), which zeroes progress, so 100 is set afterwards to
                // make the shown text read 100%.
                finishUpload();
                progress = 100;
            }
            App.screen.showUploadProgress(new StringBuffer(String.valueOf(Strings.progressText())).append(progress).append("%").toString(), null, 2);
            App.screen.softKeys[2] = App.screen.softKeyDefaults[2];
        } catch (Exception e) {
            App.screen.showMessage(Strings.errorMessage());
            return;
        }
    }

    private void finishUpload() {
        clear();
        App.screen.removeForm(this);
    }

    public final void startSendThread(boolean isPhoto) {
        // Loading runs on its own thread so that the UI thread is not blocked.
        new Thread(new LoadFileTask(this,isPhoto)).start();
    }

    public final void setSelectKey(int key) {
        setKeyCommand(1, new KeyCommand(Strings.selectLabel(), new ShowChoiceAction(this)));
    }

    public final void setSaveKey(int key) {
        setKeyCommand(2, new KeyCommand(Strings.saveLabel(), new ShowNameInputAction(this)));
    }

    public final void showPhoto(byte[] fileData, String sender, String fileName, boolean sendBack) {
        Image img;
        this.screenTitle = fileName;
        this.chatName = sender == null ? "" : sender;
        // Produces "sender - fileName", or just the file name when sender is null; for example "S"
        // and "f.jpg" give "S - f.jpg".
        this.title = new StringBuffer(String.valueOf(sender == null ? "" : new StringBuffer(String.valueOf(sender)).append(" - ").toString())).append(this.screenTitle).toString();
        this.data = fileData;
        try {
            // If the bytes do not decode as an image, nothing is shown, but the bytes and titles
            // are still kept.
            img = Image.createImage(this.data, 0, this.data.length);
        } catch (Exception e) {

            img = null;
        }
        if (img != null) {
            showImage(img, this.chatName, this.screenTitle, true);
        }
    }

    /**
     * Shows a photo for the album (a snapshot or a picked file) with the upload on the centre
     * key.
     */
    public final void showPhotoForUpload(byte[] fileData, String sender, String fileName, boolean sendBack) {
        setOpenKey(1);
        showPhoto(fileData, sender, fileName, sendBack);
    }

    public final void openPreview(byte[] fileData, String sender, String fileName, boolean sendBack, String path) {
        this.screenTitle = fileName;
        this.chatName = sender == null ? "" : sender;
        this.title = new StringBuffer(String.valueOf(sender == null ? "" : new StringBuffer(String.valueOf(sender)).append("-").toString())).append(this.screenTitle).toString();
        this.data = fileData;
        // PreviewForm reads the bytes and name from static fields, so they are filled before the
        // form is built; the back, save and forward actions are wired after it is made current.
        PreviewForm.data = this.data;
        PreviewForm.fileName = fileName;
        PreviewForm previewForm = new PreviewForm();
        Display.getDisplay(ViTalk.instance).setCurrent(previewForm);
        previewForm.backAction = new ClosePreviewAction(this);
        previewForm.saveAction = new PreviewSaveAction(this);
        previewForm.forwardAction = new ShowListAction(this);
    }

    public final void confirmSendFile(byte[] fileData, String fileName, String recipient) {
        App.sessions();
        App.resetView();
        chatName = recipient;
        ChatScreen chat = App.sessions().getChat(chatName);
        // A chat that already has a send accepted gets a busy message, and no confirmation is
        // shown.
        if (chat.sendAccepted) {
            App.sessions().showMessage(new StringBuffer(String.valueOf(Strings.busyPrefix())).append(chatName).append(". ").append(Strings.busyMessage()).toString());
            return;
        }
        int size = fileData.length;
        // Sizes above 2000 are shown as whole thousands with "KBs": 2500 reads "2 KBs", while 2000
        // reads "2000 bytes". Confirming runs SendFileDataAction for this chat.
        App.screen.showConfirm(new StringBuffer(String.valueOf(Strings.receivePrompt())).append(chatName).append(" file ").append(fileName).append(" (").append(size > 2000 ? size / 1000 : size).append(size > 2000 ? " KBs" : " bytes").append(")?").toString(), new KeyCommand(Strings.okLabel(), new HideBusyAction(this)), new KeyCommand(Strings.yesLabel(), new SendFileDataAction(this, chat, fileName, fileData)), null);
    }

    public final void showImage(Image img, String sender, String fileName, boolean isAttachment) {
        setKeyCommand(0, new KeyCommand(Strings.okLabel(), new ReturnToChatAction(this)));
        this.screenTitle = fileName;
        this.chatName = sender;
        this.image = img;
        this.targetX = 0;
        this.panX = 0;
        this.targetY = 0;
        this.panY = 0;
        // maxY adds the title line, 5 px and the status height, because paint draws the image that
        // far below the top margin.
        this.maxX = img.getWidth() - CanvasForm.screenWidth;
        this.maxY = img.getHeight() - CanvasForm.screenHeight + Fonts.lineHeight + 5 + App.statusHeight;
        // Unary minus binds before the shift. A 100-px-wide image on a 176-px screen gives maxX
        // -76 and offsetX 38, which centres the image; a wider image gives a negative value that
        // is clamped to 0.
        this.offsetX = -this.maxX >> 1;
        this.offsetY = -this.maxY >> 1;
        if (this.offsetX < 0) {
            this.offsetX = 0;
        }
        if (this.offsetY < 0) {
            this.offsetY = 0;
        }
        App.sessions().addForm(this);
        // The form is always added, but it is brought to the front only when isAttachment is true.
        if (isAttachment) {
            App.sessions().showForm(this);
        }
    }

    public final void paint(Graphics g) {
        if (this.image != null) {
            // The clip leaves a 1-px border inside the content area.
            g.setClip(1, CanvasForm.topMargin + 1, CanvasForm.screenWidth - 2, CanvasForm.screenHeight - 2);
            g.setColor(0);
            if (this.title != null) {
                // The title is shifted up by panY so that it scrolls with the image, but not
                // sideways.
                Fonts.get(Fonts.titleFont).drawString(this.title, (CanvasForm.screenWidth - Fonts.stringWidth(this.title, Fonts.bodyFont)) >> 1, CanvasForm.topMargin + 3 - this.panY, g);
            }
            g.translate(-this.panX, -this.panY);
            g.drawImage(this.image, 0 + this.offsetX, CanvasForm.topMargin + Fonts.lineHeight + 5 + this.offsetY, 0);
            g.translate(this.panX, this.panY);
            // Removes any leftover translation so the soft keys are drawn in screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            paintSoftKeys(g);
        } else {
            super.paint(g);
        }
    }

    public final boolean handleInput(boolean[] states, boolean[] held, int[] pressedKeys) {
        if (this.image == null) {
            return super.handleInput(states, held, pressedKeys);
        }
        // At the left edge a left press goes to the parent unchanged, and at maxX a right press
        // does the same, instead of panning further.
        if (states[14] && this.panX <= 0) {
            return super.handleInput(states, held, pressedKeys);
        }
        if (states[15] && this.panX >= this.maxX) {
            return super.handleInput(states, held, pressedKeys);
        }
        // States 10 and 11 clear input and switch sessions, then return without calling the
        // parent.
        if (states[10]) {
            InputHandler.clear();
            App.sessions().scrollUp();
            return false;
        }
        if (states[11]) {
            InputHandler.clear();
            App.sessions().scrollDown();
            return false;
        }
        // Each press or held repeat moves the target 24 px; the image then eases toward it below.
        if (held[12] || states[12]) {
            this.targetY -= 24;
        }
        if (held[13] || states[13]) {
            this.targetY += 24;
        }
        if (held[14] || states[14]) {
            this.targetX -= 24;
        }
        if (held[15] || states[15]) {
            this.targetX += 24;
        }
        if (this.targetX < 0) {
            this.targetX = 0;
        }
        if (this.targetX > this.maxX) {
            this.targetX = this.maxX;
        }
        if (this.targetY < 0) {
            this.targetY = 0;
        }
        if (this.targetY > this.maxY) {
            this.targetY = this.maxY;
        }
        // плавное смещение к целевой позиции, дробная часть хранится в 1/16
        if (this.panX != this.targetX || this.panY != this.targetY) {
            // Each call moves a quarter of the remaining distance, keeping the remainder in
            // sixteenths. From 0 to 96 the pan moves 24, leaving fraction 0; the next call moves
            // 18.
            this.forceX = this.targetX - this.panX << 2;
            this.forceY = this.targetY - this.panY << 2;
            this.fracX += this.forceX;
            this.panX += this.fracX >> 4;
            this.fracX &= 0xf;
            this.fracY += this.forceY;
            this.panY += this.fracY >> 4;
            this.fracY &= 0xf;
            if (this.panX > this.maxX) {
                this.panX = this.maxX;
            }
            if (this.panX < 0) {
                this.panX = 0;
            }
            if (this.panY > this.maxY) {
                this.panY = this.maxY;
            }
            if (this.panY < 0) {
                this.panY = 0;
            }
        }
        // The direction states are cleared before the parent runs, so it does not act on them
        // again.
        states[12] = false;
        states[13] = false;
        states[14] = false;
        states[15] = false;
        return super.handleInput(states, held, pressedKeys);
    }

    /**
     * A touch starts a new drag from where it lands.
     */
    public final void onPress(int x, int y) {
        // Without an image, touch goes to the RadioGroup.
        if (this.image == null) {
            super.onPress(x, y);
            return;
        }
        this.lastX = x;
        this.lastY = y;
    }

    public final void onRelease(int x, int y) {
        if (this.image == null) {
            super.onRelease(x, y);
            return;
        }
        if (this.dragging) {
            this.dragging = false;
            // The shift binds after the subtraction, so the last drag step is multiplied by 8 as a
            // fling. Releasing 5 px above the last drag point adds 40 to targetY, and handleInput
            // then eases toward it.
            this.targetY -= y - this.lastY << 3;
            if (this.targetY < 0) {
                this.targetY = 0;
            } else if (this.targetY > this.maxY) {
                this.targetY = this.maxY;
            }
            this.targetX -= x - this.lastX << 3;
            if (this.targetX < 0) {
                this.targetX = 0;
            } else if (this.targetX > this.maxX) {
                this.targetX = this.maxX;
            }
        }
    }

    public final void onDrag(int x, int y) {
        if (this.image == null) {
            super.onDrag(x, y);
        } else if (FriendList.abs(x - this.lastX) > 1 || FriendList.abs(y - this.lastY) > 1) {
            this.dragging = true;
            this.targetY -= y - this.lastY;
            if (this.targetY < 0) {
                this.targetY = 0;
            } else if (this.targetY > this.maxY) {
                this.targetY = this.maxY;
            }
            // The pan is set directly to the target, so the image follows the finger without
            // easing.
            this.panY = this.targetY;
            this.targetX -= x - this.lastX;
            if (this.targetX < 0) {
                this.targetX = 0;
            } else if (this.targetX > this.maxX) {
                this.targetX = this.maxX;
            }
            this.panX = this.targetX;
            this.lastX = x;
            this.lastY = y;
        }
    }

    static void sendAttachment(Attachment attachment) {
        // The sent flag is set before the packet is queued, so a second press only shows the
        // already-sent text.
        if (!attachment.sent) {
            attachment.sent = true;
            int dataLen = attachment.data.length;
            // Only the data length goes in this packet; the bytes themselves are sent later
            // through startUpload and uploadNextChunk.
            Packet cmdBuffer = new Packet(5002, 37);
            Protocol.writeLength(dataLen, cmdBuffer);
            PacketQueue.send(cmdBuffer);
            // The server's answers to this upload (accept, then one per chunk) go to the app's
            // attachment.
            App.screen.attachment = attachment;
            App.screen.showMessage(Strings.busyMessage());
        } else {
            App.screen.showMessage(Strings.alreadySentText());
        }
    }
}
