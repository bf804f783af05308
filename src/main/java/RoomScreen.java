import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomScreen extends CanvasForm {

    private Vector players;
    private int playerCount;
    public String roomId;
    private String hostName;
    private long pot;
    public long stake;
    private KeyCommand readyCommand, chatCommand, actionCommand, option1Command, option2Command, option3Command, option4Command, backCommand, exitCommand;
    private final TextItem chatBox;
    private TextInput chatPanel, inputPanel;
    private Vector menuItems;
    private ActionMenu menuList;
    public static RoomScreen instance;
    private int turnIndex = 1;
    private KeyCommand confirmYesCallback = new KeyCommand(Strings.getYesLabel(), new ResetGameStateAction(this));
    private KeyCommand confirmNoCallback = new KeyCommand(Strings.getNoLabel(), new ConfirmSaveAction(this));
    public int phase;
    private Vector cardsOnTable = new Vector();
    public static int state;
    public boolean leaving;
    private static boolean gameStarted;
    /**
     * Community cards and the pot text are positioned relative to this row, 30 px above
     * mid-screen.
     */
    private static int titleY = (screenHeight >> 1) - 30;

    public final void showPanel(TextInput panel) {
        addItem(panel);
        selectItem(panel);
    }

    public final void hidePanel(TextInput panel) {
        removeItem(panel);
        panel.caretVisible = false;
        selectItem(chatBox);
    }

    public RoomScreen() {
        this.screenTitle = Strings.getRoomText();
        this.phase = 0;
        Card.loadImages();
        this.chatBox = new TextItem("");
        this.chatBox.enabled = true;
        this.addItem(this.chatBox);
        this.selectItem(this.chatBox);
        this.chatPanel = new TextInput("", 9, 1);
        this.chatPanel.setInputMode(1);
        this.chatPanel.caretVisible = false;
        // Both panels sit one text line tall, plus 6 px padding, just above the soft key bar.
        this.chatPanel.setBounds(0, screenHeight - App.softKeyHeight - (Fonts.lineHeight << 1) + 6, screenWidth - 1, Fonts.lineHeight + 6);
        this.chatPanel.leftCommand = new KeyCommand(Strings.getRefreshLabel(), new RefreshAction(this));
        this.inputPanel = new TextInput("", 100, 0);
        this.inputPanel.caretVisible = false;
        this.inputPanel.setBounds(0, screenHeight - App.softKeyHeight - (Fonts.lineHeight << 1) + 6, screenWidth - 1, Fonts.lineHeight + 6);
        this.inputPanel.leftCommand = new KeyCommand(Strings.getRefreshLabel(), new RefreshOtherAction(this));
        this.inputPanel.rightCommand = new KeyCommand(Strings.getSendLabel(), new SendRecordAction(this));
        this.readyCommand = new KeyCommand(Strings.getFlagLabel(), new ToggleFlagAction(this));
        this.chatCommand = new KeyCommand("Chat", new ClearInputAction(this));
        this.actionCommand = new KeyCommand(Strings.getShowLabel(), new ShowStringAction(this));
        this.option1Command = new KeyCommand("1." + Strings.getCheckText(), new SetModeZeroAction(this));
        this.option2Command = new KeyCommand("2." + Strings.getCallText(), new VersionInfoAction(this));
        this.option3Command = new KeyCommand("3." + Strings.getRaiseText(), new SetModeThreeAction(this));
        this.option4Command = new KeyCommand("4." + Strings.getFoldText(), new SetModeTwoAction(this));
        this.menuItems = new Vector();
        this.menuItems.addElement(this.option1Command);
        this.menuItems.addElement(this.option2Command);
        this.menuItems.addElement(this.option3Command);
        this.menuItems.addElement(this.option4Command);
        this.menuList = new ActionMenu(this.menuItems);
        this.backCommand = new KeyCommand(Strings.getOkLabel(), new ShowTargetAction(this));
        this.exitCommand = new KeyCommand(Strings.getExitLabel(), new ResetAndRefreshAction(this));
        this.noScroll = true;
        App.initialize();
        // The static instance points at the most recently built room screen.
        instance = this;
        return;
    }

    public final void onEnterRoom(ItemCard[] seats, String room, String host) {
        this.phase = 0;
        this.players = new Vector();
        this.roomId = room;
        this.pot = 0L;
        this.playerCount = seats.length;

        int index;
        MenuItemState player;
        for (index = 0; index < this.playerCount; ++index) {
            (player = new MenuItemState(this, seats[index])).children = new Vector();
            this.players.addElement(player);
            this.startCountdown(player.item.name, player.item.slot);
        }

        this.hostName = host;
        // State 7 (a buy-in request) survives entering a room, so only the soft keys are refreshed.
        // Any other state is recomputed from the ready mark.
        if (state == 7) {
            state = 7;
            this.updateSoftKeys();
        } else {
            this.resolveStartState();
        }
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);

        for (int index = 0; index < this.playerCount; ++index) {
            MenuItemState player = (MenuItemState) this.players.elementAt(index);
            byte seat = player.item.layout;
            byte mySeat = 0;

            // seats are placed relative to the local player's seat
            for (int other = 0; other < this.players.size(); ++other) {
                MenuItemState candidate;
                if (ContactListScreen.userName.equals((candidate = (MenuItemState) this.players.elementAt(other)).item.name)) {
                    mySeat = candidate.item.layout;
                }
            }

            // Rotates seats so the local player always lands in case 0, at the bottom left. Adding
            // 5 keeps the dividend non-negative for layouts 0..4. For example, seat 1 with the
            // local seat 3 gives (1-3+5)%5 = 3.
            switch ((seat - mySeat + 5) % 5) {
                case 0:
                    player.x = (screenWidth >> 2) - 30;
                    player.y = screenHeight - (screenHeight / 3) - 16 + 32;
                    break;
                case 1:
                    player.x = screenWidth - Fonts.stringWidth(player.item.name, Fonts.PLAIN) - 10;
                    player.y = screenHeight - ((screenHeight / 3) << 1) + 20;
                    break;
                case 2:
                    player.x = screenWidth - Fonts.stringWidth(player.item.name, Fonts.PLAIN) - 10;
                    player.y = 17;
                    break;
                case 3:
                    player.x = player.icon.getWidth();
                    player.y = 17;
                    break;
                case 4:
                    player.x = player.icon.getWidth();
                    player.y = screenHeight - ((screenHeight / 3) << 1) - 5 + 20;
            }

            // A server image id of -1 keeps the current icon.
            if (player.item.imageId != -1) {
                player.icon = ImageCache.getImage(player.item.imageId);
            }

            graphics.setColor(0xFFFFFF);
            Fonts.getFont(Fonts.SMALL).drawText(player.item.label, player.x + player.minValue - 25, player.y + player.maxValue - 18,
                    2, graphics, Fonts.PLAIN, Fonts.lineHeight);
            if (player.item.startedAt > 0L) {
                Fonts.getFont(Fonts.SMALL)
                        .drawText("$" + player.item.startedAt, player.x + 2, player.y - 13, graphics);
            }

            if (player.item.name.equals(ContactListScreen.userName)) {
                if (state == 2 && player.item.marked) {
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText(Strings.getExitLabel(),
                            player.x + player.minValue - player.icon.getWidth(), player.y + 3 - Fonts.lineHeight,
                            graphics);
                }

                graphics.drawImage(player.icon, player.x + player.minValue - player.icon.getWidth(), player.y + 3, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFFFF);
                // Names longer than 10 characters are cut to their first 9.
                if (player.item.name.length() > 10) {
                    Fonts.getFont(Fonts.SMALL).drawText(player.item.name.substring(0, 9),
                            player.x + player.minValue + 2, player.y, graphics);
                } else {
                    Fonts.getFont(Fonts.SMALL).drawText(player.item.name, player.x + player.minValue + 2, player.y, graphics);
                }

                Fonts.getFont(Fonts.SMALL)
                        .drawText("$:" + player.item.stamp, player.x + player.minValue + 2, player.y + 12,
                                graphics);

                Fonts.getFont(Fonts.SMALL)
                        .drawText("H:" + player.item.price, player.x + player.minValue + 2, player.y + 24,
                                graphics);
                if (player.item.locked) {
                    drawLabel(graphics, player.x + player.minValue + 2, player.y + 3, Strings.getFoldText());
                }

                if (player.item.slot > 0) {
                    // Remaining time is the countdown's starting seconds minus the whole
                    // seconds since startCountdown, recomputed on every paint. For example, 20
                    // with 7.5 s elapsed gives 20-7 = 13. Once it reaches 0 or below, the > 0
                    // guard stops both the update and the drawing.
                    player.item.slot = player.state - (int) (System.currentTimeMillis() - player.timestamp) / 1000;
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText("" + player.item.slot, player.x + player.minValue - player.icon.getWidth() - 10,
                            player.y, graphics);
                }
            } else {
                if (state == 2 && player.item.marked) {
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText(Strings.getExitLabel(), player.x - Fonts.stringWidth(Strings.getExitLabel(), Fonts.PLAIN), player.y + player.maxValue - 2 - Fonts.lineHeight,
                            graphics);
                }

                graphics.setColor(0xFFFFFF);
                graphics.drawImage(player.icon, player.x - player.icon.getWidth(), player.y + player.maxValue - 2, Graphics.TOP | Graphics.LEFT);
                if (player.item.name.length() > 10) {
                    Fonts.getFont(Fonts.SMALL).drawText(player.item.name.substring(0, 9), player.x + 2, player.y + player.maxValue - 2, graphics);
                } else {
                    Fonts.getFont(Fonts.SMALL).drawText(player.item.name, player.x + 2, player.y + player.maxValue - 2, graphics);
                }

                Fonts.getFont(Fonts.SMALL)
                        .drawText("$:" + player.item.stamp, player.x + 2, player.y + player.maxValue + 8,
                                graphics);
                Fonts.getFont(Fonts.SMALL)
                        .drawText("H:" + player.item.price, player.x + 2, player.y + player.maxValue + 20,
                                graphics);
                if (player.item.locked) {
                    drawLabel(graphics, player.x + 2, player.y + player.maxValue - 2, Strings.getFoldText());
                }

                if (player.item.slot > 0) {
                    // The same countdown formula as for the local player. It only draws at a
                    // different position.
                    player.item.slot = player.state - (int) (System.currentTimeMillis() - player.timestamp) / 1000;
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText("" + player.item.slot, player.x + 10, player.y + player.maxValue - 10,
                            graphics);
                }
            }

            drawCards(graphics, player.children, 0);

            // the last action stays visible for three seconds
            if (3 - (int) ((System.currentTimeMillis() - player.item.lastTouch) / 1000L) > 0) {
                String actionText = "";
                // Action 2 gets no text here because applyPlayerData and setPlayerAction treat it
                // as a fold and mark the player folded instead.
                switch (player.item.rowCount) {
                    case 0:
                        actionText = Strings.getCheckText();
                        break;
                    case 1:
                        actionText = Strings.getCallText() + ": " + player.item.stopAt;
                        break;
                    case 3:
                        actionText = Strings.getRaiseText();
                }

                if (!actionText.equals("")) {
                    drawLabel(graphics, player.x, player.y, actionText);
                }
            }

            if (state == 6 && gameStarted) {
                String resultText = "";
                if (player.item.lastTick > 0L) {
                    switch (player.item.extra) {
                        case 1:
                            resultText = Strings.getActionText1();
                            break;
                        case 2:
                            resultText = Strings.getActionText2();
                            break;
                        case 3:
                            resultText = Strings.getActionText3();
                            break;
                        case 4:
                            resultText = Strings.getActionText4();
                            break;
                        case 5:
                            resultText = Strings.getActionText5();
                            break;
                        case 6:
                            resultText = Strings.getActionText6();
                            break;
                        case 7:
                            resultText = Strings.getActionText7();
                            break;
                        case 8:
                            resultText = Strings.getActionText8();
                            break;
                        case 9:
                            resultText = Strings.getActionText9();
                    }

                    String winnings = "+$" + player.item.lastTick;
                    drawLabel(graphics, player.x, player.y + 40, winnings);
                    graphics.setColor(0xFF0000);
                    String selectText = Strings.getSelectText();
                    graphics.fillRoundRect(player.x + 37 - Fonts.stringWidth(selectText, Fonts.PLAIN) - 2, player.y + 7 + 45, Fonts.stringWidth(selectText, Fonts.PLAIN) + 5, Fonts.lineHeight + 1, 5, 5);
                    graphics.setColor(0xFFFFFF);
                    Fonts.getFont(Fonts.SMALL).drawText(selectText, player.x + 37, player.y + 7 + 45, 1, graphics, Fonts.PLAIN, Fonts.lineHeight);
                    if (!resultText.equals("")) {
                        graphics.setColor(0xFF0000);
                        graphics.fillRoundRect(player.x + 37 - Fonts.stringWidth(resultText, Fonts.PLAIN) - 2, player.y + 20 + 45, Fonts.stringWidth(resultText, Fonts.PLAIN) + 7, Fonts.lineHeight + 1, 5, 5);
                        graphics.setColor(0xFFFFFF);
                        Fonts.getFont(Fonts.SMALL).drawText(resultText, player.x + 37, player.y + 20 + 45, 1, graphics, Fonts.PLAIN, Fonts.lineHeight);
                    }
                }
            }
        }

        // Phase 1 means a round is in progress: the pot and community cards are drawn only then. A
        // zero pot is not shown.
        if (this.phase == 1) {
            if (this.pot != 0L) {
                String potText = "$" + this.pot;
                graphics.setColor(0xFF2233);
                Fonts.getFont(Fonts.BOLD).drawText(potText, (screenWidth >> 1) - (Fonts.stringWidth(potText, Fonts.PLAIN) >> 1), titleY + Card.offsetY, graphics);
            }

            drawCards(graphics, this.cardsOnTable, 1);
        }

        // State 2 is the waiting state set for a player who is marked ready.
        if (state == 2) {
            String waitText = "Vui lòng đợi!";
            graphics.setColor(0xFF2233);
            Fonts.getFont(Fonts.BOLD).drawText(waitText, (screenWidth >> 1) - (Fonts.stringWidth(waitText, Fonts.PLAIN) >> 1), (screenHeight >> 1) - 10, graphics);
        }
    }

    public final boolean handleInput(boolean[] keysDown, boolean[] keysPressed, int[] keyCodes) {
        // a printable key opens the chat input, except while an amount is typed in the other panel
        if (keyCodes[0] > 32 && items.indexOf(chatPanel) != selectedIndex) {
            addItem(inputPanel);
            selectItem(inputPanel);
        }

        return super.handleInput(keysDown, keysPressed, keyCodes);
    }

    public static void drawLabel(Graphics graphics, int x, int y, String text) {
        int width = Fonts.stringWidth(text, Fonts.PLAIN) + 2;
        int height = Fonts.lineHeight;
        graphics.setColor(0xFF0000);
        graphics.fillRoundRect(x - 1, y - 1, width + 1, height + 1, 5, 5);
        graphics.setColor(0xFFFFFF);
        Fonts.getFont(Fonts.SMALL).drawText(text, x + 1, y, graphics);
    }

    public static void drawCards(Graphics graphics, Vector cards, int mode) {
        // An empty list draws nothing. mode 1 draws cards in detailed form, as used for the table.
        if (cards.size() <= 0) {
            return;
        }

        for (int index = 0; index < cards.size(); ++index) {
            if (mode == 1) {
                ((Card) cards.elementAt(index)).paintDetailed(graphics);
            } else {
                ((Card) cards.elementAt(index)).paintAll(graphics);
            }
        }

    }

    public final void updateSoftKeys() {
        rightKey = chatCommand;
        leftKey = readyCommand;
        if (state == 1) {
            centerKey = exitCommand;
        } else {
            // Soft key map: state 1 shows Ready, states 2, 3 and 5 have no centre key, 4 shows
            // the bet menu key, 6 clears the centre and left keys, and 7 shows Buy in with no
            // chat key. Other values leave centerKey unchanged.
            if (state != 2 && state != 3 && state != 5) {
                if (state == 4) {
                    centerKey = backCommand;
                } else if (state == 6) {
                    centerKey = leftKey = null;
                } else if (state == 7) {
                    centerKey = actionCommand;
                    rightKey = null;
                }
            } else {
                centerKey = null;
            }

        }
    }

    private void startCountdown(String name, int seconds) {
        MenuItemState player;
        if ((player = this.findPlayer(name)) != null) {
            player.item.slot = seconds;
            player.state = seconds;
            player.timestamp = System.currentTimeMillis();
        }

    }

    public static void setState(int val) {
        state = val;
    }

    public final void sendBet(int betType, long amount) {
        // A bet is sent only in state 4, the local player's turn, but the display is refreshed
        // either way.
        if (state == 4) {
            Protocol.sendPokerBet(this.roomId, ContactListScreen.userName, amount, betType);
        }

        App.getScreenManager().refreshDisplay(true);
    }

    private void resolveStartState() {
        // The local user must already be in players, since the lookup result is used directly. A
        // marked local player gets state 2, which paints the waiting text and hides the centre
        // key.
        if (!this.findPlayer(ContactListScreen.userName).item.marked) {
            state = 1;
        } else {
            state = 2;
        }

        this.updateSoftKeys();
    }

    private MenuItemState findPlayer(String name) {
        for (int index = 0; index < this.players.size(); ++index) {
            MenuItemState player;
            if (name.equals((player = (MenuItemState) this.players.elementAt(index)).item.name)) {
                return player;
            }
        }

        return null;
    }

    protected final void onSoftKey(String label) {
        MenuItemState host = this.findPlayer(this.hostName);
        if (label.equals(Strings.getShowLabel())) {
            this.chatPanel.rightCommand = new KeyCommand(Strings.getOkLabel(), new ParseValueAction(this));
        } else if (label.equals("2." + Strings.getCallText())) {
            this.chatPanel.rightCommand = new KeyCommand(Strings.getOkLabel(), new ValidateRangeAction(this, host));
        }

        // The panel is cleared and reused each time. Only Show and option 2 replace its confirm
        // command, so other labels keep the previous one.
        this.chatPanel.setText("");
        showPanel(this.chatPanel);
        return;
    }

    public final void onBack(boolean confirm) {
        // leaving makes sure only one leave request goes out. onRoomSync clears it again.
        if (!this.leaving) {
            if (confirm) {
                // During the result display (state 6) the player leaves without a prompt.
                if (state != 6) {
                    // The confirmation dialog appears only when someone else is seated. Leaving
                    // alone sends the request with the flag set to true.
                    if (this.players.size() > 1) {
                        App.getScreenManager()
                                .showConfirm(Strings.getLeaveConfirmText(), this.confirmYesCallback, this.confirmNoCallback, null);
                    } else {
                        Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, true);
                    }
                } else {
                    Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, false);
                }
            } else {
                Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, false);
            }

            this.leaving = true;
        }

        return;
    }

    private void removePlayer(String name, boolean closeFlag) {
        int index = 0;

        int found;
        while (true) {
            if (index >= this.players.size()) {
                found = -1;
                break;
            }

            if (name.equals(((MenuItemState) this.players.elementAt(index)).item.name)) {
                found = index;
                break;
            }

            ++index;
        }

        if (found != -1) {
            this.players.removeElementAt(found);
            this.playerCount = this.players.size();
            if (name.equals(ContactListScreen.userName)) {
                // Removing the local user returns state to 1 and closes the room screen. Others
                // are simply dropped, and playerCount is re-synced to the vector size.
                state = 1;
                App.getScreenManager().closeRoom(closeFlag);
            }
        }

    }

    public final void onResultUpdate(ItemCard[] states, String room, String readyName) {
        if (room.equals(this.roomId)) {
            // The ready player and every name in states must already be seated, because the
            // lookups are used without a null check.
            this.findPlayer(readyName).item.marked = true;

            for (int index = 0; index < states.length; ++index) {
                MenuItemState player;
                (player = this.findPlayer(states[index].name)).item.marked = states[index].marked;
                if (player.item.marked) {
                    // A player who is marked ready has their countdown stopped.
                    player.item.slot = 0;
                }
            }

        }
    }

    public final void onRoundStart(ItemCard[] states, String room, String readyName, String turnName, long turnElapsed, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            MenuItemState readyPlayer;
            if ((readyPlayer = this.findPlayer(readyName)) != null) {
                readyPlayer.item.marked = true;
            }

            // turnName must name a seated player. Unlike readyName, it is not null-checked.
            this.findPlayer(turnName).item.elapsed = turnElapsed;
            this.cardsOnTable = new Vector();
            this.phase = 1;
            this.hostName = turnName;
            this.pot = newPot;
            this.applyPlayerStates(states);
            this.startCountdown(turnName, seconds);

            int index;
            for (index = 0; index < states.length; ++index) {
                MenuItemState player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    int tile;
                    Card card;
                    if (player.item.name.equals(ContactListScreen.userName)) {
                        // Only the local user's cards are built face up with values. Other seats
                        // get the same number of face-down placeholders.
                        for (tile = 0; tile < player.item.rawTiles.length; ++tile) {
                            (card = new Card()).kind = player.item.rawTiles[tile];
                            // A card byte splits into value = byte >> 2 and suit = byte % 4. For
                            // example, 13 gives value 3 and suit 1. The same split is used at
                            // showdown and for community cards.
                            card.suit = (byte) (player.item.rawTiles[tile] >> 2);
                            card.rank = (byte) (player.item.rawTiles[tile] % 4);
                            // Hand cards start 7 px right of the seat x and step 10 px apart, at
                            // y+15 (53-30-8).
                            card.setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            card.faceUp = true;
                            player.children.addElement(card);
                        }
                    } else {
                        for (tile = 0; tile < player.item.rawTiles.length; ++tile) {
                            (card = new Card()).setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            card.faceUp = false;
                            player.children.addElement(card);
                        }
                    }
                }
            }

            this.enterPlayState();
        }
    }

    private void applyPlayerStates(ItemCard[] states) {
        for (int index = 0; index < states.length; ++index) {
            MenuItemState player;
            (player = this.findPlayer(states[index].name)).item.label = states[index].label;
            player.item.rawTiles = states[index].rawTiles;
            player.item.startedAt = states[index].startedAt;
            player.item.stamp = states[index].stamp;
            // A new round clears each listed player's countdown. startCountdown then restarts only
            // the turn player's.
            player.item.slot = 0;
        }

    }

    private void enterPlayState() {
        // State 4 means it is the local
        // user's turn and state 3 means it is someone else's.
        if (!ContactListScreen.userName.equals(this.hostName)) {
            state = 3;
        } else {
            state = 4;
        }

        this.updateSoftKeys();
    }

    public final void onBalanceUpdate(String room, String name, long balance) {
        if (room.equals(this.roomId)) {
            MenuItemState player;
            (player = this.findPlayer(name)).item.stamp = balance;
            if (player.item.name.equals(ContactListScreen.userName)) {
                state = 1;
                this.updateSoftKeys();
            }
        }

    }

    public final void onShowdown(String room, byte[] tableCards, ItemCard[] states, long newPot) {
        if (room.equals(this.roomId)) {
            this.layoutCommunityCards(tableCards);
            this.pot = newPot;

            for (int index = 0; index < states.length; ++index) {
                MenuItemState player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    player.item.lastTick = states[index].lastTick;
                    player.item.stamp = states[index].stamp;
                    player.item.price = states[index].price;
                    player.item.extra = states[index].extra;
                    player.item.rawTiles = states[index].rawTiles;
                    // Folded players keep their existing cards at showdown. Only active
                    // hands are replaced with face-up cards.
                    if (!player.item.locked) {
                        player.children.removeAllElements();

                        for (int tile = 0; tile < player.item.rawTiles.length; ++tile) {
                            Card card = new Card();
                            card.kind = player.item.rawTiles[tile];
                            card.suit = (byte) (player.item.rawTiles[tile] >> 2);
                            card.rank = (byte) (player.item.rawTiles[tile] % 4);
                            card.faceUp = true;
                            card.setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            player.children.addElement(card);
                        }
                    }

                    // Clears every listed player's countdown so no timer shows during the result
                    // display.
                    player.item.slot = 0;
                }
            }

            // The flag is static and stays true after the first showdown. paint needs both it
            // and state 6 before drawing results.
            gameStarted = true;
            state = 6;
            this.updateSoftKeys();
        }
    }

    private void layoutCommunityCards(byte[] tableCards) {
        int index;
        // Rebuilds the table row from scratch on every update. Callers always pass the full set of
        // community cards.
        if (this.cardsOnTable.size() != 0) {
            this.cardsOnTable.removeAllElements();
        }

        for (index = 0; index < tableCards.length; ++index) {
            Card card;
            (card = new Card()).kind = tableCards[index];
            card.suit = (byte) (tableCards[index] >> 2);
            card.rank = (byte) (tableCards[index] % 4);
            // Cards overlap at a 10 px step, so the row is 10*(n-1) plus a card's width wide and is
            // centred on the screen. For example, 5 cards 40 px wide make an 80 px row starting 40
            // px left of centre.
            card.setPosition((screenWidth >> 1) - ((10 * (tableCards.length - 1) + Card.offsetX) >> 1) + index * 10, titleY);
            // Only the last dealt community card is flagged as selected.
            if (index == tableCards.length - 1) {
                card.selected = true;
            }

            card.faceUp = true;
            this.cardsOnTable.addElement(card);
        }

    }

    public final void onDealWithCards(String room, String foldedName, String turnName, long turnElapsed, byte[] tableCards, int seconds) {
        if (room.equals(this.roomId)) {
            this.onSeatTaken(turnName, turnElapsed, seconds);
            this.layoutCommunityCards(tableCards);
            this.markPlayerDone(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    public final void onDealNoCards(String room, String foldedName, String turnName, long turnElapsed, int seconds) {
        if (room.equals(this.roomId)) {
            this.onSeatTaken(turnName, turnElapsed, seconds);
            this.markPlayerDone(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    public final void onPlayerJoinCards(String room, String leftName, String turnName, long turnElapsed, byte[] tableCards, int seconds, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.onSeatTaken(turnName, turnElapsed, seconds);
            this.layoutCommunityCards(tableCards);
            this.removePlayer(leftName, closeFlag);
        }

    }

    public final void onPlayerStatus(String room, String leftName, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.removePlayer(leftName, closeFlag);
        }

    }

    public final void onPlayerFolded(String room, String foldedName) {
        if (room.equals(this.roomId)) {
            this.markPlayerDone(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    private void markPlayerDone(String name) {
        MenuItemState player;
        (player = this.findPlayer(name)).item.locked = true;
        if (player.item.name.equals(ContactListScreen.userName)) {
            // When the local player folds, their own cards are turned face down. State 5 then
            // removes the centre soft key.
            for (int index = 0; index < player.children.size(); ++index) {
                ((Card) player.children.elementAt(index)).faceUp = false;
            }

            state = 5;
            this.updateSoftKeys();
        }

    }

    public final void onPlayerJoin(String room, String leftName, String turnName, long turnElapsed, int seconds, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.onSeatTaken(turnName, turnElapsed, seconds);
            this.removePlayer(leftName, closeFlag);
        }

    }

    private void onSeatTaken(String turnName, long turnElapsed, int seconds) {
        this.findPlayer(turnName).item.elapsed = turnElapsed;
        this.hostName = turnName;
        this.startCountdown(turnName, seconds);
        this.enterPlayState();
    }

    public final void onWinner(String name, String message, long newStake, long price, int seconds) {
        if (ContactListScreen.userName.equals(name)) {
            App.getScreenManager().showMessage(message, (Image) null, 1);
            // Round fields are cleared first. The money and countdown that follow are not
            // among the fields resetRoom touches, so they survive.
            this.resetRoom();
            this.findPlayer(name).item.price = price;
            this.stake = newStake;
            this.startCountdown(name, seconds);
            state = 7;
            this.updateSoftKeys();
        }

    }

    public final void onRoomSync(String room, ItemCard[] states) {
        if (room.equals(this.roomId)) {
            this.leaving = false;

            for (int index = 0; index < states.length; ++index) {
                MenuItemState player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    player.item.stamp = states[index].stamp;
                    player.item.layout = states[index].layout;
                    player.item.price = states[index].price;
                    player.item.marked = states[index].marked;
                    player.item.imageId = states[index].imageId;
                    player.item.slot = states[index].slot;
                    this.startCountdown(player.item.name, player.item.slot);
                }
            }

            // The sync values are applied before resetRoom, which leaves chips, place, money,
            // ready mark, image and countdown alone; the start state then follows the synced
            // marks.
            this.resetRoom();
            this.resolveStartState();
        }

    }

    /**
     * Returns every seat to the pre-round state: no cards, no bet, no action tag and no fold, and
     * empties the pot. Seat, balance and ready marks are kept.
     */
    private void resetRoom() {
        this.phase = 0;

        for (int index = 0; index < this.players.size(); ++index) {
            MenuItemState player;
            (player = (MenuItemState) this.players.elementAt(index)).children.removeAllElements();
            player.item.lastTouch = 0L;
            player.item.label = "";
            player.item.startedAt = 0L;
            player.item.stopAt = 0L;
            player.item.elapsed = 0L;
            player.item.lastTick = 0L;
            player.item.locked = false;
            player.item.hidden = false;
            player.item.rowCount = 0;
            player.item.extra = 0;
            player.item.rawTiles = null;
        }

        this.pot = 0L;
    }

    public final void setPlayerAction(String room, String name, int action) {
        if (room.equals(this.roomId)) {
            MenuItemState player;
            (player = this.findPlayer(name)).item.rowCount = action;
            // Action code 2 is handled as a fold here and in applyPlayerData.
            if (player.item.rowCount == 2) {
                this.markPlayerDone(name);
            }
        }

    }

    public final void onTableUpdateWithCards(String room, String actorName, long balance, String turnName, long turnElapsed, byte[] tableCards, long bet, int action, long actionAmount, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            this.applyPlayerData(actorName, balance, bet, action, actionAmount);
            this.findPlayer(turnName).item.elapsed = turnElapsed;
            this.layoutCommunityCards(tableCards);
            this.hostName = turnName;
            this.pot = newPot;
            this.startCountdown(turnName, seconds);
            this.enterPlayState();
        }

    }

    public final void onTableUpdate(String room, String actorName, long balance, String turnName, long turnElapsed, long bet, int action, long actionAmount, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            this.applyPlayerData(actorName, balance, bet, action, actionAmount);
            this.findPlayer(turnName).item.elapsed = turnElapsed;
            this.hostName = turnName;
            this.pot = newPot;
            this.startCountdown(turnName, seconds);
            this.enterPlayState();
        }

    }

    private void applyPlayerData(String name, long balance, long bet, int action, long actionAmount) {
        MenuItemState player;
        (player = this.findPlayer(name)).item.stamp = balance;
        player.item.startedAt = bet;
        player.item.rowCount = action;
        player.item.stopAt = actionAmount;
        player.item.slot = 0;
        player.item.lastTouch = System.currentTimeMillis();
        // This must come after the action is stored, because the fold relies on the player
        // already being found and updated.
        if (player.item.rowCount == 2) {
            this.markPlayerDone(name);
        }

    }

    static TextInput showPanelOf(RoomScreen screen) {
        return screen.chatPanel;
    }

    static TextInput getActionPanel(RoomScreen screen) {
        return screen.inputPanel;
    }

    static ActionMenu getMenuList(RoomScreen screen) {
        return screen.menuList;
    }
}
