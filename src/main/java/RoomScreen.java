/*
 * Runs one card-table screen, keeping a Vector of RoomPlayer entries built from PlayerSeat data
 * and painting each seat's name, chips, bet, cards, countdown, last action and showdown result.
 * Server events arrive through the on... methods; each checks the room id, then updates seats,
 * turnPlayer, pot and community cards and sets the static state through enterPlayState,
 * resolveStartState or directly, followed by updateSoftKeys. The local user's moves leave through
 * Protocol in sendBet and leave. onEnterRoom must run first because it builds the players list,
 * and most handlers use findPlayer's result without a null check. The static state number is
 * shared by paint, updateSoftKeys and every handler.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor stores itself in the static instance. Its seats are laid out relative to the
 * local user, whose name is read from ContactListScreen.userName.
 */
public final class RoomScreen extends CanvasForm {

    /**
     * Holds RoomPlayer entries in seat-arrival order. onEnterRoom replaces the list and
     * removePlayer shrinks it.
     */
    private Vector players;
    /**
     * Kept equal to players.size() by onEnterRoom and removePlayer. paint's outer loop runs to
     * this count.
     */
    private int playerCount;
    public String roomId;
    /**
     * Name of the player whose turn it is. enterPlayState compares it with the local name to
     * choose state 3 or 4, and openAmountInput looks it up for the raise action.
     */
    private String turnPlayer;
    /**
     * Pot total from the server. paint shows it only in phase 1 and only when it is nonzero.
     */
    private long pot;
    /**
     * Set only by onBuyInRequest from its money argument. It is separate from the seat's own money
     * value.
     */
    public long money;
    /**
     * Soft-key commands that updateSoftKeys picks from according to state.
     */
    private KeyCommand leaveCommand, chatCommand, buyInCommand, callCommand, raiseCommand, allInCommand, foldCommand, betCommand, markReadyCommand;
    /**
     * Empty, enabled item that is selected whenever no input panel is open, so hidePanel always
     * has something to select.
     */
    private final TextItem blankItem;
    /**
     * Two input panels that share one screen rectangle above the soft keys. Only one is meant to
     * be shown at a time.
     */
    private TextInput amountInput, chatInput;
    /**
     * Call, raise, all-in and fold commands in that order, numbered 1 to 4 in their labels, and
     * used to build betMenu.
     */
    private Vector betItems;
    private ActionMenu betMenu;
    public static RoomScreen instance;
    private int turnIndex = 1;
    /**
     * Yes and No commands used only by the leave confirmation dialog.
     */
    private KeyCommand stayCommand = new KeyCommand(Strings.getYesLabel(), new StayInRoomAction(this));
    private KeyCommand leaveAnywayCommand = new KeyCommand(Strings.getNoLabel(), new LeaveRoomAnywayAction(this));
    /**
     * 0 before a round and 1 once onRoundStart runs. paint draws the pot and community cards only
     * in phase 1, and resetRoom and onEnterRoom set it back to 0.
     */
    public int phase;
    /**
     * Community cards built by layoutCommunityCards and painted in detailed mode.
     */
    private Vector cardsOnTable = new Vector();
    /**
     * Screen state set by the handlers: 1 is not ready, 2 is ready and waiting, 3 is another
     * player's turn, 4 is the local user's turn, 5 is folded locally, 6 is showdown and 7 is a
     * buy-in request.
     */
    public static int state;
    /**
     * Set by leave so that repeated leave calls send nothing more. onRoomSync clears it.
     */
    public boolean leaving;
    private static boolean hadShowdown;
    /**
     * Y position of the community-card row, computed once when the class loads. For example, a 320
     * px screen gives 160 - 30 = 130. The pot text is drawn one card height below it.
     */
    private static int communityY = (screenHeight >> 1) - 30;

    /**
     * Adds the panel to the form and selects it.
     */
    public final void showPanel(TextInput panel) {
        addItem(panel);
        selectItem(panel);
    }

    /**
     * Removes the panel, hides its caret and moves the selection back to blankItem so it never
     * rests on a removed item.
     */
    public final void hidePanel(TextInput panel) {
        removeItem(panel);
        panel.caretVisible = false;
        selectItem(blankItem);
    }

    /**
     * Builds both input panels, all commands and the bet menu. It registers instance only after
     * App.initialize has been called.
     */
    public RoomScreen() {
        this.screenTitle = Strings.getRoomText();
        this.phase = 0;
        // Card images are loaded before any card can be painted.
        Card.loadImages();
        this.blankItem = new TextItem("");
        this.blankItem.enabled = true;
        this.addItem(this.blankItem);
        this.selectItem(this.blankItem);
        this.amountInput = new TextInput("", 9, 1);
        this.amountInput.setInputMode(1);
        this.amountInput.caretVisible = false;
        // Both panels sit just above the soft keys at y = screenHeight - softKeyHeight -
        // 2*lineHeight + 6, with height lineHeight + 6. For example, with 320, 20 and 14 this
        // gives y = 278 and height 20.
        this.amountInput.setBounds(0, screenHeight - App.softKeyHeight - (Fonts.lineHeight << 1) + 6, screenWidth - 1, Fonts.lineHeight + 6);
        // Only the left command is fixed here. openAmountInput replaces rightCommand for each use.
        this.amountInput.leftCommand = new KeyCommand(Strings.getRefreshLabel(), new CloseAmountInputAction(this));
        this.chatInput = new TextInput("", 100, 0);
        this.chatInput.caretVisible = false;
        this.chatInput.setBounds(0, screenHeight - App.softKeyHeight - (Fonts.lineHeight << 1) + 6, screenWidth - 1, Fonts.lineHeight + 6);
        this.chatInput.leftCommand = new KeyCommand(Strings.getRefreshLabel(), new CloseChatInputAction(this));
        this.chatInput.rightCommand = new KeyCommand(Strings.getSendLabel(), new SendRoomChatAction(this));
        this.leaveCommand = new KeyCommand(Strings.getFlagLabel(), new LeaveRoomAction(this));
        this.chatCommand = new KeyCommand("Chat", new ShowChatInputAction(this));
        this.buyInCommand = new KeyCommand(Strings.getBuyInLabel(), new BuyInAction(this));
        // The numbered labels must stay exactly as built, because openAmountInput matches the
        // raise label by text.
        this.callCommand = new KeyCommand("1." + Strings.getCallText(), new CallAction(this));
        this.raiseCommand = new KeyCommand("2." + Strings.getRaiseText(), new RaiseAction(this));
        this.allInCommand = new KeyCommand("3." + Strings.getAllInText(), new AllInAction(this));
        this.foldCommand = new KeyCommand("4." + Strings.getFoldText(), new FoldAction(this));
        this.betItems = new Vector();
        this.betItems.addElement(this.callCommand);
        this.betItems.addElement(this.raiseCommand);
        this.betItems.addElement(this.allInCommand);
        this.betItems.addElement(this.foldCommand);
        this.betMenu = new ActionMenu(this.betItems);
        this.betCommand = new KeyCommand(Strings.getOkLabel(), new ShowBetMenuAction(this));
        this.markReadyCommand = new KeyCommand(Strings.getExitLabel(), new ReadyAction(this));
        this.noScroll = true;
        App.initialize();
        instance = this;
        return;
    }

    /**
     * Starts a fresh view of a room from the seat list. Each RoomPlayer is added to players before
     * startCountdown runs, because startCountdown finds the player by name. Each player's
     * countdown restarts from that seat's secondsLeft.
     */
    public final void onEnterRoom(PlayerSeat[] seats, String room, String firstPlayer) {
        this.phase = 0;
        this.players = new Vector();
        this.roomId = room;
        this.pot = 0L;
        this.playerCount = seats.length;

        int index;
        RoomPlayer player;
        for (index = 0; index < this.playerCount; ++index) {
            (player = new RoomPlayer(this, seats[index])).cards = new Vector();
            this.players.addElement(player);
            this.startCountdown(player.seat.name, player.seat.secondsLeft);
        }

        this.turnPlayer = firstPlayer;
        // State 7 (a buy-in request) survives entering a room, so only the soft keys are refreshed.
        // Any other state is recomputed from the ready mark.
        if (state == 7) {
            state = 7;
            this.updateSoftKeys();
        } else {
            this.resolveStartState();
        }
    }

    /**
     * Paints each player in turn, then the pot and community cards in phase 1, then the wait text
     * in state 2. Countdowns are recomputed on every frame, so text changes without any event
     * arriving.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);

        for (int index = 0; index < this.playerCount; ++index) {
            RoomPlayer player = (RoomPlayer) this.players.elementAt(index);
            byte seat = player.seat.layout;
            // If no seat matches the local name, localSeat stays 0 and seats are placed by their
            // raw layout value.
            byte localSeat = 0;

            // seats are placed relative to the local player's seat
            for (int other = 0; other < this.players.size(); ++other) {
                RoomPlayer candidate;
                if (ContactListScreen.userName.equals((candidate = (RoomPlayer) this.players.elementAt(other)).seat.name)) {
                    localSeat = candidate.seat.layout;
                }
            }

            // The +5 keeps the remainder non-negative when the seat is below the local seat. For
            // example, a local layout of 3 and a seat layout of 1 gives (1 - 3 + 5) % 5 = 3, which
            // is the top-left slot. Slot 0, for the local player, is bottom left.
            switch ((seat - localSeat + 5) % 5) {
                case 0:
                    // On a 240x320 screen, slot 0 lands at x = 60 - 30 = 30 and y = 320 - 106 - 16
                    // + 32 = 230.
                    player.x = (screenWidth >> 2) - 30;
                    player.y = screenHeight - (screenHeight / 3) - 16 + 32;
                    break;
                case 1:
                    // Right-hand slots subtract the name width so the text ends 10 px from the
                    // right edge.
                    player.x = screenWidth - Fonts.stringWidth(player.seat.name, Fonts.PLAIN) - 10;
                    player.y = screenHeight - ((screenHeight / 3) << 1) + 20;
                    break;
                case 2:
                    player.x = screenWidth - Fonts.stringWidth(player.seat.name, Fonts.PLAIN) - 10;
                    player.y = 17;
                    break;
                case 3:
                    // Left-hand slots use the icon width as held at this point. The image lookup
                    // below only affects positions on the next frame.
                    player.x = player.icon.getWidth();
                    player.y = 17;
                    break;
                case 4:
                    player.x = player.icon.getWidth();
                    player.y = screenHeight - ((screenHeight / 3) << 1) - 5 + 20;
            }

            // A value of -1 keeps the current icon. Any other id is fetched from ImageCache on
            // every paint.
            if (player.seat.imageId != -1) {
                player.icon = ImageCache.getImage(player.seat.imageId);
            }

            graphics.setColor(0xFFFFFF);
            Fonts.getFont(Fonts.SMALL).drawText(player.seat.positionLabel, player.x + player.offsetX - 25, player.y + player.offsetY - 18,
                    2, graphics, Fonts.PLAIN, Fonts.lineHeight);
            // A bet is shown only when it is positive, so a zero bet after resetRoom draws
            // nothing.
            if (player.seat.bet > 0L) {
                Fonts.getFont(Fonts.SMALL)
                        .drawText("$" + player.seat.bet, player.x + 2, player.y - 13, graphics);
            }

            // The local player's icon is drawn left of x + offsetX and the text to the right of
            // it. Other players use offsetY instead.
            if (player.seat.name.equals(ContactListScreen.userName)) {
                // The ready label is shown only while waiting in state 2, and only for marked
                // seats.
                if (state == 2 && player.seat.marked) {
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText(Strings.getExitLabel(),
                            player.x + player.offsetX - player.icon.getWidth(), player.y + 3 - Fonts.lineHeight,
                            graphics);
                }

                graphics.drawImage(player.icon, player.x + player.offsetX - player.icon.getWidth(), player.y + 3, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0xFFFFFF);
                // Names longer than 10 characters are cut to their first 9. For example, an
                // 11-character name shows 9 characters, while a 10-character name shows in full.
                if (player.seat.name.length() > 10) {
                    Fonts.getFont(Fonts.SMALL).drawText(player.seat.name.substring(0, 9),
                            player.x + player.offsetX + 2, player.y, graphics);
                } else {
                    Fonts.getFont(Fonts.SMALL).drawText(player.seat.name, player.x + player.offsetX + 2, player.y, graphics);
                }

                // Chips and money are printed on two lines, 12 px apart, below the name.
                Fonts.getFont(Fonts.SMALL)
                        .drawText("$:" + player.seat.chips, player.x + player.offsetX + 2, player.y + 12,
                                graphics);

                Fonts.getFont(Fonts.SMALL)
                        .drawText("H:" + player.seat.money, player.x + player.offsetX + 2, player.y + 24,
                                graphics);
                // The fold label is drawn over the name area.
                if (player.seat.folded) {
                    drawLabel(graphics, player.x + player.offsetX + 2, player.y + 3, Strings.getFoldText());
                }

                if (player.seat.secondsLeft > 0) {
                    // Remaining time is the countdown's starting seconds minus the whole
                    // seconds since startCountdown, recomputed on every paint. For example, 20
                    // with 7.5 s elapsed gives 20-7 = 13. Once it reaches 0 or below, the > 0
                    // guard stops both the update and the drawing.
                    player.seat.secondsLeft = player.countdownSeconds - (int) (System.currentTimeMillis() - player.countdownStart) / 1000;
                    graphics.setColor(0xFF2233);
                    // The countdown digits are drawn 10 px left of the icon.
                    Fonts.getFont(Fonts.BOLD).drawText("" + player.seat.secondsLeft, player.x + player.offsetX - player.icon.getWidth() - 10,
                            player.y, graphics);
                }
            } else {
                // Other players show the same ready label, right-aligned to x.
                if (state == 2 && player.seat.marked) {
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText(Strings.getExitLabel(), player.x - Fonts.stringWidth(Strings.getExitLabel(), Fonts.PLAIN), player.y + player.offsetY - 2 - Fonts.lineHeight,
                            graphics);
                }

                graphics.setColor(0xFFFFFF);
                graphics.drawImage(player.icon, player.x - player.icon.getWidth(), player.y + player.offsetY - 2, Graphics.TOP | Graphics.LEFT);
                if (player.seat.name.length() > 10) {
                    Fonts.getFont(Fonts.SMALL).drawText(player.seat.name.substring(0, 9), player.x + 2, player.y + player.offsetY - 2, graphics);
                } else {
                    Fonts.getFont(Fonts.SMALL).drawText(player.seat.name, player.x + 2, player.y + player.offsetY - 2, graphics);
                }

                Fonts.getFont(Fonts.SMALL)
                        .drawText("$:" + player.seat.chips, player.x + 2, player.y + player.offsetY + 8,
                                graphics);
                Fonts.getFont(Fonts.SMALL)
                        .drawText("H:" + player.seat.money, player.x + 2, player.y + player.offsetY + 20,
                                graphics);
                if (player.seat.folded) {
                    drawLabel(graphics, player.x + 2, player.y + player.offsetY - 2, Strings.getFoldText());
                }

                // Uses the same elapsed-seconds formula as the local branch. This value is written
                // back into seat.secondsLeft, so the guard turns off once time runs out.
                if (player.seat.secondsLeft > 0) {
                    player.seat.secondsLeft = player.countdownSeconds - (int) (System.currentTimeMillis() - player.countdownStart) / 1000;
                    graphics.setColor(0xFF2233);
                    Fonts.getFont(Fonts.BOLD).drawText("" + player.seat.secondsLeft, player.x + 10, player.y + player.offsetY - 10,
                            graphics);
                }
            }

            // Cards keep the positions they were given when created, so a player's cards do not
            // follow seat moves.
            drawCards(graphics, player.cards, 0);

            // the last action stays visible for three seconds
            if (3 - (int) ((System.currentTimeMillis() - player.seat.lastActionTime) / 1000L) > 0) {
                // A lastActionTime of 0, as left by resetRoom, makes the elapsed time huge and the
                // difference negative. Nothing shows until applyPlayerData stamps a new time.
                String actionText = "";
                // Action 2 gets no text here because applyPlayerData and setPlayerAction treat it
                // as a fold and mark the player folded instead.
                switch (player.seat.lastAction) {
                    case 0:
                        actionText = Strings.getCallText();
                        break;
                    case 1:
                        actionText = Strings.getRaiseText() + ": " + player.seat.actionAmount;
                        break;
                    case 3:
                        actionText = Strings.getAllInText();
                }

                // An empty text, for action 2 or an unlisted value, draws no label.
                if (!actionText.equals("")) {
                    drawLabel(graphics, player.x, player.y, actionText);
                }
            }

            // Results appear only for players with positive winnings, and only while both state 6
            // and hadShowdown hold.
            if (state == 6 && hadShowdown) {
                String resultText = "";
                if (player.seat.winnings > 0L) {
                    // Hand ranks 1 to 9 each pick a text. Any other rank leaves resultText empty,
                    // so only the winnings and the winner badge are drawn.
                    switch (player.seat.handRank) {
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

                    String winnings = "+$" + player.seat.winnings;
                    // The winnings label goes 40 px below the player's y.
                    drawLabel(graphics, player.x, player.y + 40, winnings);
                    graphics.setColor(0xFF0000);
                    String selectText = Strings.getWinnerText();
                    // The red box is sized from the text width, plus padding, and placed so its
                    // right edge is 3 px past x + 37, where the text is drawn with alignment
                    // argument 1.
                    graphics.fillRoundRect(player.x + 37 - Fonts.stringWidth(selectText, Fonts.PLAIN) - 2, player.y + 7 + 45, Fonts.stringWidth(selectText, Fonts.PLAIN) + 5, Fonts.lineHeight + 1, 5, 5);
                    graphics.setColor(0xFFFFFF);
                    Fonts.getFont(Fonts.SMALL).drawText(selectText, player.x + 37, player.y + 7 + 45, 1, graphics, Fonts.PLAIN, Fonts.lineHeight);
                    if (!resultText.equals("")) {
                        graphics.setColor(0xFF0000);
                        // The hand-rank box sits one row lower at y + 65, using the same
                        // right-edge placement as the winner badge.
                        graphics.fillRoundRect(player.x + 37 - Fonts.stringWidth(resultText, Fonts.PLAIN) - 2, player.y + 20 + 45, Fonts.stringWidth(resultText, Fonts.PLAIN) + 7, Fonts.lineHeight + 1, 5, 5);
                        graphics.setColor(0xFFFFFF);
                        Fonts.getFont(Fonts.SMALL).drawText(resultText, player.x + 37, player.y + 20 + 45, 1, graphics, Fonts.PLAIN, Fonts.lineHeight);
                    }
                }
            }
        }

        if (this.phase == 1) {
            // A zero pot is not drawn, but community cards still are.
            if (this.pot != 0L) {
                String potText = "$" + this.pot;
                graphics.setColor(0xFF2233);
                Fonts.getFont(Fonts.BOLD).drawText(potText, (screenWidth >> 1) - (Fonts.stringWidth(potText, Fonts.PLAIN) >> 1), communityY + Card.cardHeight, graphics);
            }

            drawCards(graphics, this.cardsOnTable, 1);
        }

        if (state == 2) {
            // This fixed text is centred horizontally, 10 px above mid-screen.
            String waitText = "Vui lòng đợi!";
            graphics.setColor(0xFF2233);
            Fonts.getFont(Fonts.BOLD).drawText(waitText, (screenWidth >> 1) - (Fonts.stringWidth(waitText, Fonts.PLAIN) >> 1), (screenHeight >> 1) - 10, graphics);
        }
    }

    /**
     * Moves the selection to the chat input before super.handleInput runs, so the key is then
     * handled with chat selected.
     */
    public final boolean handleInput(boolean[] keysDown, boolean[] keysPressed, int[] keyCodes) {
        // a printable key opens the chat input, except while an amount is typed in the other panel
        if (keyCodes[0] > 32 && items.indexOf(amountInput) != selectedIndex) {
            addItem(chatInput);
            selectItem(chatInput);
        }

        return super.handleInput(keysDown, keysPressed, keyCodes);
    }

    /**
     * Draws text on a red rounded box. The box is one pixel larger than the text width plus 2 and
     * the line height, and the white text is inset by 1 px.
     */
    public static void drawLabel(Graphics graphics, int x, int y, String text) {
        int width = Fonts.stringWidth(text, Fonts.PLAIN) + 2;
        int height = Fonts.lineHeight;
        graphics.setColor(0xFF0000);
        graphics.fillRoundRect(x - 1, y - 1, width + 1, height + 1, 5, 5);
        graphics.setColor(0xFFFFFF);
        Fonts.getFont(Fonts.SMALL).drawText(text, x + 1, y, graphics);
    }

    /**
     * Mode 1 paints detailed cards, as used for the community row. Any other mode paints compact
     * cards, as used for players. An empty vector draws nothing.
     */
    public static void drawCards(Graphics graphics, Vector cards, int mode) {
        if (cards.size() <= 0) {
            return;
        }

        for (int index = 0; index < cards.size(); ++index) {
            if (mode == 1) {
                ((Card) cards.elementAt(index)).paintDetailed(graphics);
            } else {
                ((Card) cards.elementAt(index)).paintCompact(graphics);
            }
        }

    }

    /**
     * Resets the right key to chat and the left key to leave on every call, then picks the centre
     * key. That is why state 6 and state 7 only clear keys until the next call.
     */
    public final void updateSoftKeys() {
        rightKey = chatCommand;
        leftKey = leaveCommand;
        if (state == 1) {
            centerKey = markReadyCommand;
        } else {
            // Soft key map: state 1 shows Ready, states 2, 3 and 5 have no centre key, 4 shows
            // the bet menu key, 6 clears the centre and left keys, and 7 shows Buy in with no
            // chat key. Other values leave centerKey unchanged.
            if (state != 2 && state != 3 && state != 5) {
                if (state == 4) {
                    centerKey = betCommand;
                } else if (state == 6) {
                    centerKey = leftKey = null;
                } else if (state == 7) {
                    centerKey = buyInCommand;
                    rightKey = null;
                }
            } else {
                centerKey = null;
            }

        }
    }

    /**
     * Records the seconds both as the displayed value and as the countdown's starting value, and
     * stamps the start time that paint measures from. An unknown name is ignored.
     */
    private void startCountdown(String name, int seconds) {
        RoomPlayer player;
        if ((player = this.findPlayer(name)) != null) {
            player.seat.secondsLeft = seconds;
            player.countdownSeconds = seconds;
            player.countdownStart = System.currentTimeMillis();
        }

    }

    /**
     * Changes only the static state. The soft keys are not updated until updateSoftKeys is called.
     */
    public static void setState(int val) {
        state = val;
    }

    /**
     * Sends the bet only in state 4, the local user's turn. The display is refreshed in every
     * case.
     */
    public final void sendBet(int betType, long amount) {
        if (state == 4) {
            Protocol.sendPokerBet(this.roomId, ContactListScreen.userName, amount, betType);
        }

        App.getScreenManager().refreshDisplay(true);
    }

    /**
     * Picks state 1 or 2 from the local user's ready mark. The local user must be in players,
     * because the lookup result is used without a null check.
     */
    private void resolveStartState() {
        if (!this.findPlayer(ContactListScreen.userName).seat.marked) {
            state = 1;
        } else {
            state = 2;
        }

        this.updateSoftKeys();
    }

    /**
     * Linear search by exact name that returns the first match, or null when no seat has that
     * name.
     */
    private RoomPlayer findPlayer(String name) {
        for (int index = 0; index < this.players.size(); ++index) {
            RoomPlayer player;
            if (name.equals((player = (RoomPlayer) this.players.elementAt(index)).seat.name)) {
                return player;
            }
        }

        return null;
    }

    /**
     * The label decides the panel's OK action: buy-in sends a buy-in, and the numbered raise label
     * sends a raise for the turn player. Any other label keeps the previous rightCommand.
     */
    protected final void openAmountInput(String label) {
        RoomPlayer host = this.findPlayer(this.turnPlayer);
        if (label.equals(Strings.getBuyInLabel())) {
            this.amountInput.rightCommand = new KeyCommand(Strings.getOkLabel(), new SendBuyInAction(this));
        } else if (label.equals("2." + Strings.getRaiseText())) {
            this.amountInput.rightCommand = new KeyCommand(Strings.getOkLabel(), new SendRaiseAction(this, host));
        }

        // Old text is cleared before the panel is shown.
        this.amountInput.setText("");
        showPanel(this.amountInput);
        return;
    }

    /**
     * During a hand that is not at showdown, with others present, the user is asked to confirm.
     * Alone at the table, the leave goes out with the true flag. Outside a hand or at showdown, it
     * goes out with the false flag.
     */
    public final void leave(boolean inHand) {
        if (!this.leaving) {
            if (inHand) {
                if (state != 6) {
                    if (this.players.size() > 1) {
                        App.getScreenManager()
                                .showConfirm(Strings.getLeaveConfirmText(), this.stayCommand, this.leaveAnywayCommand, null);
                    } else {
                        Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, true);
                    }
                } else {
                    Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, false);
                }
            } else {
                Protocol.leavePokerTable(this.roomId, ContactListScreen.userName, false);
            }

            // This is set on every path, including when only the dialog was shown, so later calls
            // do nothing until onRoomSync clears the flag.
            this.leaving = true;
        }

        return;
    }

    /**
     * Removes the first seat with the given name and updates playerCount. If that seat is the
     * local user, state returns to 1 and the room is closed with closeFlag. An unknown name
     * changes nothing.
     */
    private void removePlayer(String name, boolean closeFlag) {
        int index = 0;

        int found;
        while (true) {
            if (index >= this.players.size()) {
                found = -1;
                break;
            }

            if (name.equals(((RoomPlayer) this.players.elementAt(index)).seat.name)) {
                found = index;
                break;
            }

            ++index;
        }

        if (found != -1) {
            this.players.removeElementAt(found);
            this.playerCount = this.players.size();
            if (name.equals(ContactListScreen.userName)) {
                state = 1;
                App.getScreenManager().closeRoom(closeFlag);
            }
        }

    }

    /**
     * Marks readyName first and then copies every listed mark, so the list has the final say. A
     * marked seat's countdown drops to 0, which stops paint from drawing it.
     */
    public final void onPlayerReady(PlayerSeat[] states, String room, String readyName) {
        if (room.equals(this.roomId)) {
            this.findPlayer(readyName).seat.marked = true;

            for (int index = 0; index < states.length; ++index) {
                RoomPlayer player;
                (player = this.findPlayer(states[index].name)).seat.marked = states[index].marked;
                if (player.seat.marked) {
                    player.seat.secondsLeft = 0;
                }
            }

        }
    }

    /**
     * Begins a round. applyPlayerStates zeros every listed countdown before startCountdown
     * restarts the turn player's, so only that player shows a timer. One card is created per raw
     * tile: face up with value and suit for the local user, and face down for everyone else.
     */
    public final void onRoundStart(PlayerSeat[] states, String room, String readyName, String turnName, long callAmount, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            RoomPlayer readyPlayer;
            if ((readyPlayer = this.findPlayer(readyName)) != null) {
                readyPlayer.seat.marked = true;
            }

            // The turn player must be present, because the lookup result is used directly.
            this.findPlayer(turnName).seat.callAmount = callAmount;
            this.cardsOnTable = new Vector();
            this.phase = 1;
            this.turnPlayer = turnName;
            this.pot = newPot;
            this.applyPlayerStates(states);
            this.startCountdown(turnName, seconds);

            int index;
            for (index = 0; index < states.length; ++index) {
                RoomPlayer player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    int tile;
                    Card card;
                    if (player.seat.name.equals(ContactListScreen.userName)) {
                        for (tile = 0; tile < player.seat.rawTiles.length; ++tile) {
                            (card = new Card()).kind = player.seat.rawTiles[tile];
                            // A card byte splits into value = byte >> 2 and suit = byte % 4. For
                            // example, 13 gives value 3 and suit 1. The same split is used at
                            // showdown and for community cards.
                            card.value = (byte) (player.seat.rawTiles[tile] >> 2);
                            card.suitIndex = (byte) (player.seat.rawTiles[tile] % 4);
                            // Cards step 10 px right from x + 7 at y + 15. For example, a player
                            // at (30,230) gets cards at x 37 and 47, both at y 245.
                            card.setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            card.faceUp = true;
                            player.cards.addElement(card);
                        }
                    } else {
                        for (tile = 0; tile < player.seat.rawTiles.length; ++tile) {
                            (card = new Card()).setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            card.faceUp = false;
                            player.cards.addElement(card);
                        }
                    }
                }
            }

            this.enterPlayState();
        }
    }

    /**
     * Copies position label, tiles, bet and chips from each listed seat and clears its countdown.
     * Every listed name must already be in players.
     */
    private void applyPlayerStates(PlayerSeat[] states) {
        for (int index = 0; index < states.length; ++index) {
            RoomPlayer player;
            (player = this.findPlayer(states[index].name)).seat.positionLabel = states[index].positionLabel;
            player.seat.rawTiles = states[index].rawTiles;
            player.seat.bet = states[index].bet;
            player.seat.chips = states[index].chips;
            player.seat.secondsLeft = 0;
        }

    }

    private void enterPlayState() {
        // State 4 means it is the local
        // user's turn and state 3 means it is someone else's.
        if (!ContactListScreen.userName.equals(this.turnPlayer)) {
            state = 3;
        } else {
            state = 4;
        }

        this.updateSoftKeys();
    }

    /**
     * Updates a player's chips. When the player is the local user, state returns to 1 and the soft
     * keys are refreshed.
     */
    public final void onBalanceUpdate(String room, String name, long chips) {
        if (room.equals(this.roomId)) {
            RoomPlayer player;
            (player = this.findPlayer(name)).seat.chips = chips;
            if (player.seat.name.equals(ContactListScreen.userName)) {
                state = 1;
                this.updateSoftKeys();
            }
        }

    }

    /**
     * Lays out the final community cards, stores the pot and copies each listed seat's results.
     * Names not in players are skipped. Ends in state 6, which clears the centre and left keys.
     */
    public final void onShowdown(String room, byte[] tableCards, PlayerSeat[] states, long newPot) {
        if (room.equals(this.roomId)) {
            this.layoutCommunityCards(tableCards);
            this.pot = newPot;

            for (int index = 0; index < states.length; ++index) {
                RoomPlayer player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    player.seat.winnings = states[index].winnings;
                    player.seat.chips = states[index].chips;
                    player.seat.money = states[index].money;
                    player.seat.handRank = states[index].handRank;
                    player.seat.rawTiles = states[index].rawTiles;
                    // Folded players keep their existing cards at showdown. Only active
                    // hands are replaced with face-up cards.
                    if (!player.seat.folded) {
                        // The old cards are removed before the revealed ones are added, so an
                        // active hand is not doubled.
                        player.cards.removeAllElements();

                        for (int tile = 0; tile < player.seat.rawTiles.length; ++tile) {
                            Card card = new Card();
                            card.kind = player.seat.rawTiles[tile];
                            card.value = (byte) (player.seat.rawTiles[tile] >> 2);
                            card.suitIndex = (byte) (player.seat.rawTiles[tile] % 4);
                            card.faceUp = true;
                            card.setPosition(player.x + tile * 10 + 6 + 1, player.y + 53 - 30 - 8);
                            player.cards.addElement(card);
                        }
                    }

                    // Countdowns end at showdown, so no timer is drawn next to results.
                    player.seat.secondsLeft = 0;
                }
            }

            // The flag is static and stays true after the first showdown. paint needs both it
            // and state 6 before drawing results.
            hadShowdown = true;
            state = 6;
            this.updateSoftKeys();
        }
    }

    /**
     * Replaces the community row with the given bytes. The last card is flagged onTop. An empty
     * array leaves the row empty.
     */
    private void layoutCommunityCards(byte[] tableCards) {
        int index;
        if (this.cardsOnTable.size() != 0) {
            this.cardsOnTable.removeAllElements();
        }

        for (index = 0; index < tableCards.length; ++index) {
            Card card;
            (card = new Card()).kind = tableCards[index];
            card.value = (byte) (tableCards[index] >> 2);
            card.suitIndex = (byte) (tableCards[index] % 4);
            // Cards overlap at a 10 px step, so the row is 10*(n-1) plus a card's width wide and is
            // centred on the screen. For example, 5 cards 40 px wide make an 80 px row starting 40
            // px left of centre.
            card.setPosition((screenWidth >> 1) - ((10 * (tableCards.length - 1) + Card.cardWidth) >> 1) + index * 10, communityY);
            if (index == tableCards.length - 1) {
                card.onTop = true;
            }

            card.faceUp = true;
            this.cardsOnTable.addElement(card);
        }

    }

    /**
     * startTurn runs before markFolded, so a fold by the local user ends in state 5 even though
     * enterPlayState first set 3 or 4.
     */
    public final void onFoldWithCards(String room, String foldedName, String turnName, long callAmount, byte[] tableCards, int seconds) {
        if (room.equals(this.roomId)) {
            this.startTurn(turnName, callAmount, seconds);
            this.layoutCommunityCards(tableCards);
            this.markFolded(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    /**
     * Same order as onFoldWithCards, but the community cards are left unchanged.
     */
    public final void onFoldNextTurn(String room, String foldedName, String turnName, long callAmount, int seconds) {
        if (room.equals(this.roomId)) {
            this.startTurn(turnName, callAmount, seconds);
            this.markFolded(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    /**
     * startTurn runs before removePlayer, so if the leaver is the local user, state ends at 1 and
     * the room closes after the turn has been set.
     */
    public final void onPlayerLeftWithCards(String room, String leftName, String turnName, long callAmount, byte[] tableCards, int seconds, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.startTurn(turnName, callAmount, seconds);
            this.layoutCommunityCards(tableCards);
            this.removePlayer(leftName, closeFlag);
        }

    }

    /**
     * Only removes the seat. The turn and the cards are left as they are.
     */
    public final void onPlayerLeft(String room, String leftName, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.removePlayer(leftName, closeFlag);
        }

    }

    /**
     * Marks the fold without changing the turn.
     */
    public final void onPlayerFolded(String room, String foldedName) {
        if (room.equals(this.roomId)) {
            this.markFolded(foldedName);
            App.getScreenManager().refreshTable();
        }

    }

    /**
     * Sets the folded flag. For the local user it also turns their cards face down and sets state
     * 5, which leaves no centre key.
     */
    private void markFolded(String name) {
        RoomPlayer player;
        (player = this.findPlayer(name)).seat.folded = true;
        if (player.seat.name.equals(ContactListScreen.userName)) {
            for (int index = 0; index < player.cards.size(); ++index) {
                ((Card) player.cards.elementAt(index)).faceUp = false;
            }

            state = 5;
            this.updateSoftKeys();
        }

    }

    /**
     * Same order as onPlayerLeftWithCards, but the community cards are left unchanged.
     */
    public final void onPlayerLeftNextTurn(String room, String leftName, String turnName, long callAmount, int seconds, boolean closeFlag) {
        if (room.equals(this.roomId)) {
            this.startTurn(turnName, callAmount, seconds);
            this.removePlayer(leftName, closeFlag);
        }

    }

    /**
     * Stores the call amount on the turn player, restarts that player's countdown and then picks
     * state 3 or 4. The name must be present.
     */
    private void startTurn(String turnName, long callAmount, int seconds) {
        this.findPlayer(turnName).seat.callAmount = callAmount;
        this.turnPlayer = turnName;
        this.startCountdown(turnName, seconds);
        this.enterPlayState();
    }

    /**
     * Acts only when the request names the local user. It shows the message, clears the round and
     * ends in state 7, where the centre key becomes buy-in and the chat key is removed.
     */
    public final void onBuyInRequest(String name, String message, long money, long seatMoney, int seconds) {
        if (ContactListScreen.userName.equals(name)) {
            App.getScreenManager().showMessage(message, (Image) null, 1);
            // Round fields are cleared first. The money and countdown that follow are not
            // among the fields resetRoom touches, so they survive.
            this.resetRoom();
            this.findPlayer(name).seat.money = seatMoney;
            this.money = money;
            this.startCountdown(name, seconds);
            state = 7;
            this.updateSoftKeys();
        }

    }

    /**
     * Copies chips, layout, money, ready mark, image and countdown for each listed seat. Names not
     * in players are skipped, and each countdown restarts from the synced seconds.
     */
    public final void onRoomSync(String room, PlayerSeat[] states) {
        if (room.equals(this.roomId)) {
            this.leaving = false;

            for (int index = 0; index < states.length; ++index) {
                RoomPlayer player;
                if ((player = this.findPlayer(states[index].name)) != null) {
                    player.seat.chips = states[index].chips;
                    player.seat.layout = states[index].layout;
                    player.seat.money = states[index].money;
                    player.seat.marked = states[index].marked;
                    player.seat.imageId = states[index].imageId;
                    player.seat.secondsLeft = states[index].secondsLeft;
                    this.startCountdown(player.seat.name, player.seat.secondsLeft);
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
     * Clears per-round seat data and the pot and returns to phase 0, which hides the pot and
     * community cards in paint. Chips, money, layout, ready mark, image and countdown are kept.
     */
    private void resetRoom() {
        this.phase = 0;

        for (int index = 0; index < this.players.size(); ++index) {
            RoomPlayer player;
            (player = (RoomPlayer) this.players.elementAt(index)).cards.removeAllElements();
            player.seat.lastActionTime = 0L;
            player.seat.positionLabel = "";
            player.seat.bet = 0L;
            player.seat.actionAmount = 0L;
            player.seat.callAmount = 0L;
            player.seat.winnings = 0L;
            player.seat.folded = false;
            player.seat.hidden = false;
            player.seat.lastAction = 0;
            player.seat.handRank = 0;
            player.seat.rawTiles = null;
        }

        this.pot = 0L;
    }

    /**
     * Stores the action without a time stamp, so paint's three-second label does not show for it.
     * Action 2 also marks the player folded.
     */
    public final void setPlayerAction(String room, String name, int action) {
        if (room.equals(this.roomId)) {
            RoomPlayer player;
            (player = this.findPlayer(name)).seat.lastAction = action;
            if (player.seat.lastAction == 2) {
                this.markFolded(name);
            }
        }

    }

    /**
     * Applies the actor's move, the next turn's call amount and the community cards, then restarts
     * the turn countdown and derives state 3 or 4 from the new turn.
     */
    public final void onTableUpdateWithCards(String room, String actorName, long chips, String turnName, long callAmount, byte[] tableCards, long bet, int action, long actionAmount, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            this.applyPlayerData(actorName, chips, bet, action, actionAmount);
            this.findPlayer(turnName).seat.callAmount = callAmount;
            this.layoutCommunityCards(tableCards);
            this.turnPlayer = turnName;
            this.pot = newPot;
            this.startCountdown(turnName, seconds);
            this.enterPlayState();
        }

    }

    /**
     * Same steps as onTableUpdateWithCards, with the community cards left unchanged.
     */
    public final void onTableUpdate(String room, String actorName, long chips, String turnName, long callAmount, long bet, int action, long actionAmount, long newPot, int seconds) {
        if (room.equals(this.roomId)) {
            this.applyPlayerData(actorName, chips, bet, action, actionAmount);
            this.findPlayer(turnName).seat.callAmount = callAmount;
            this.turnPlayer = turnName;
            this.pot = newPot;
            this.startCountdown(turnName, seconds);
            this.enterPlayState();
        }

    }

    /**
     * Stores the actor's chips, bet and action, clears the actor's countdown and stamps
     * lastActionTime, which starts paint's three-second action label.
     */
    private void applyPlayerData(String name, long chips, long bet, int action, long actionAmount) {
        RoomPlayer player;
        (player = this.findPlayer(name)).seat.chips = chips;
        player.seat.bet = bet;
        player.seat.lastAction = action;
        player.seat.actionAmount = actionAmount;
        player.seat.secondsLeft = 0;
        player.seat.lastActionTime = System.currentTimeMillis();
        // This must come after the action is stored, because the fold relies on the player
        // already being found and updated.
        if (player.seat.lastAction == 2) {
            this.markFolded(name);
        }

    }

    /**
     * Static accessors that return the screen's private amount input, chat input and bet menu,
     * each taking the screen as its argument.
     */
    static TextInput getAmountInput(RoomScreen screen) {
        return screen.amountInput;
    }

    static TextInput getChatInput(RoomScreen screen) {
        return screen.chatInput;
    }

    static ActionMenu getBetMenu(RoomScreen screen) {
        return screen.betMenu;
    }
}
