/*
 * Runs a 20 by 20 five-in-a-row board screen and the small button actions that its chat box and
 * the contact list forms use. Each frame, handleInput refreshes the turn deadline, counts down
 * timers, routes keys either to the chat box or to the board cursor, and eases the scroll position
 * toward a target; paint then draws the board from that shared scroll, cursor, board and win
 * state, with a turn countdown from the currentTime that updateDeadline last set. When it is this
 * user's turn, placeMove writes the local mark, clears currentPlayer so a second move is refused,
 * and sends either a move or, after checkWin finds five in a row, the winning line. Opponent moves
 * and whole boards arrive through applyMove, loadBoard and clearBoard. The Action classes after
 * the screen each read form inputs or the selected contact row, then call Protocol, change the
 * main screen's state, or open and close forms.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board screen keeps all game and scroll state in instance fields that handleInput, the
 * pointer handlers and paint share, so each is meant to be used by one screen at a time.
 */
public final class CaroBoardScreen extends CanvasForm {

  /* Layout constants. */
  private static final int CELL_SIZE = 12;
  /**
   * 20 cells of 12 pixels give a 240 pixel board; with 50 pixels of padding on each side the
   * scrollable area is 340 pixels square.
   */
  private static final int GRID_SIZE = 20;
  private static final int PANEL_PADDING = 50;

  /* Cursor position and scroll state. */
  private int cursorX = 10;
  private int cursorY = 10;
  /**
   * Offset that centres the board when the screen is larger than the 340 pixel scroll area; it is
   * 0 otherwise.
   */
  private int originX;
  private int originY;
  /**
   * Scroll position that scrollX and scrollY ease toward each frame; dragging sets both at once,
   * so only cursor moves animate.
   */
  private int targetScrollX;
  private int targetScrollY;
  /**
   * Per-frame step in sixteenths of a pixel, four times the remaining distance.
   */
  private int velocityX;
  private int velocityY;
  /**
   * Leftover sixteenths of a pixel carried to the next frame so slow easing still moves the board.
   */
  private int fractionX;
  private int fractionY;
  private int scrollX;
  private int scrollY;
  /**
   * Largest scroll offset; negative when the screen is wider or taller than the scroll area, in
   * which case handleInput clamps scrolling to 0.
   */
  private int maxBoardScrollX;
  private int maxBoardScrollY;

  /* Board state. */
  private byte[][] board;
  public String roomId;
  private String[] playerNames;
  /**
   * Name of the player whose turn it is; placeMove sets it to the empty string after a local move
   * so no second move is sent before a new value is set.
   */
  String currentPlayer;
  /**
   * Value written into board cells for this user's moves; paint draws a mark for values 1 and 2
   * using images 0 and 1.
   */
  public int myMark;
  /**
   * -1 means no last move to highlight; clearBoard restores it.
   */
  private int lastMoveX = -1;
  private int lastMoveY;
  /**
   * Absolute time in milliseconds when the current turn ends; 0 means no running timer, and
   * updateDeadline sets it back to 0 once it passes.
   */
  public long deadline;
  /**
   * Updated only by updateDeadline while a deadline is set, and read by paint for the countdown.
   */
  private long currentTime;
  /**
   * Non-null once a game has a result: the empty string shows the draw text, any other value is
   * shown with the wins suffix; it takes priority over statusText in paint.
   */
  public String statusMessage;
  private String statusText;
  /**
   * Frames left to show statusText; handleInput decrements it once per call.
   */
  public int statusTimer;

  /* First player index shown in the player menu. */
  int nameOffset = 0;
  /**
   * When true and it is not this user's turn, placeMove opens the chat box instead of showing the
   * wait text.
   */
  public boolean hosting;

  /* Message timer and winning line state. */
  private int messageTimer;
  /**
   * -1 means no winning line; checkWin sets these four fields only when it finds a win, and paint
   * draws a line of five cells from this start cell along the direction.
   */
  private int winStartX = -1;
  private int winStartY = -1;
  /**
   * Each direction component is -1, 0 or 1, so start plus four steps lands on the fifth cell.
   */
  private int winDirX = -1;
  private int winDirY = -1;

  /* Player label colors, mark images and chat input. */
  private int[] playerColors = new int[2];
  /**
   * Shared by every board screen and loaded once; if either image fails to load the exception is
   * dropped and the entry stays null.
   */
  public static Image[] markImages;
  /**
   * Inherited form input that is added to the screen only while chatShown is true.
   */
  TextInput chatBox;

  /* Menu models and buttons. */
  private ActionMenu playerMenu;
  /**
   * Backing list of playerMenu; buildPlayerMenu empties and refills this same Vector, so the menu
   * object built in the constructor keeps showing the current page.
   */
  private Vector playerMenuItems;
  private ActionMenu chatModel;
  private Vector chatList;
  private KeyCommand chatButton;
  private KeyCommand menuButton;
  private KeyCommand playButton;
  private KeyCommand extraButton;

  /**
   * Both page buttons are created once at construction and reused each time buildPlayerMenu adds
   * them.
   */
  private KeyCommand previousPageButton = createPageButton(false);
  private KeyCommand nextPageButton = createPageButton(true);

  /* Whether the chat input box is shown. */
  public boolean chatShown;

  /**
   * Press position kept separately from touchX and touchY, because onDrag moves those forward
   * while onRelease needs the distance from the original press.
   */
  private int touchStartX;
  private int touchStartY;

  /** Assigns the player display name strings. */
  public final void setPlayerNames(String[] names) {
    // Stored without copying; paint, buildPlayerMenu and the status line all read this array.
    playerNames = names;
  }

  /** Loads the two mark images. */
  public static void loadImages() {
    // Loading runs once for the process, since the array is static and created only when null.
    if (markImages == null) {
      markImages = new Image[2];

      try {
        markImages[0] = Image.createImage("/cr0.png");
        markImages[1] = Image.createImage("/cr1.png");
      } catch (Exception e) {
      }
    }
  }

  /**
   * Builds the empty board, works out the scroll range and centring for the current screen size,
   * and sets up the chat box with its close and send commands.
   */
  public CaroBoardScreen(String roomName) {
    loadImages();
    playerMenuItems = new Vector();
    playerMenu = new ActionMenu(playerMenuItems);
    locked = true;
    screenTitle = new StringBuffer().append("Caro Game ").append(roomName).toString();

    // Example: on a 240 pixel wide screen the range is 100 + 240 - 240 = 100 pixels; on a 400
    // pixel screen it is -60.
    maxBoardScrollX = PANEL_PADDING * 2 + CELL_SIZE * GRID_SIZE - screenWidth;
    maxBoardScrollY = PANEL_PADDING * 2 + CELL_SIZE * GRID_SIZE - screenHeight;
    // The minus applies before the shift: with a range of -60 the origin is 60 >> 1 = 30, centring
    // the board; with a range of 100 it is -50 and is then clamped to 0.
    originX = -maxBoardScrollX >> 1;
    originY = -maxBoardScrollY >> 1;
    if (originX < 0) {
      originX = 0;
    }

    if (originY < 0) {
      originY = 0;
    }

    board = new byte[GRID_SIZE][GRID_SIZE];
    chatBox = new TextInput();
    chatBox.enabled = true;
    // Places the box in one font line plus 6 pixels just above the soft key bar, across the full
    // width.
    chatBox.setBounds(0, screenHeight - App.softKeyHeight - Fonts.height - 7 + 0, screenWidth - 1, Fonts.height + 6);
    chatBox.leftCommand = new KeyCommand(Strings.closeLabel(), new CloseCaroChatCommand(this));
    chatBox.rightCommand = new KeyCommand("Chat", new SendCaroChatAction(this));
    // Menu soft key; handleInput runs this action when key index 17 is pressed.
    leftKey = new KeyCommand("Menu", new ShowCaroMenuAction(this));
  }

  /** Creates a menu button and assigns its command. */
  private KeyCommand createPageButton(boolean next) {
    // Builds one paging button whose PlayerPageAction is told whether it moves forward or back
    // through the player names.
    KeyCommand button;
    (button = new KeyCommand(next ? Strings.nextLabel() : Strings.previousLabel(), null)).action =
        new PlayerPageAction(this, next);

    return button;
  }

  /** Brings the chat input box into view and gives it focus. */
  private void showChat() {
    // Adding the box before selecting it lets the form give it focus; chatShown then makes
    // handleInput pass keys to the form instead of the board.
    addItem(chatBox);
    selectItem(chatBox);
    chatShown = true;
  }

  /** Sets the status text and shows it for 200 frames. */
  public final void setStatus(String text) {
    statusText = text;
    // Example: at one handleInput call per frame, the text shows for 200 frames unless a result in
    // statusMessage takes priority.
    statusTimer = 200;
  }

  /** Fills the form body below the top margin with the board background color. */
  public final void paintBackground(Graphics g) {
    // Fills from topMargin down by a full screen height, so the area below the title is fully
    // covered.
    g.setColor(0xFFFDDF);
    g.fillRect(0, topMargin, screenWidth, screenHeight);
  }

  /** Tracks the press position for detecting taps vs. drags. */
  public final void onPress(int pointerX, int pointerY) {
    // Starts both the drag reference point and the tap start at the press position.
    super.onPress(pointerX, pointerY);
    touchY = pointerY;
    touchStartX = touchX = pointerX;
    touchStartY = touchY;
  }

  /** Handles taps on the board to move the cursor or place a marker. */
  public final void onRelease(int pointerX, int pointerY) {
    super.onRelease(pointerX, pointerY);
    // Applies the last movement since onDrag's update and sets scroll and target together, so the
    // board stops where the finger left it.
    scrollY = targetScrollY -= pointerY - touchY;
    scrollX = targetScrollX -= pointerX - touchX;
    // A release within 3 pixels of the press on both axes counts as a tap rather than a drag.
    if (FriendList.abs(touchStartX - pointerX) < 3 && FriendList.abs(touchStartY - pointerY) < 3) {
      // Reverses paint's translations (scroll, padding and origin) to turn screen pixels into a
      // cell index; example with zero scroll and origin, x = 86 gives (86 - 50) / 12 = 3.
      int cellX = (pointerX + scrollX - originX - PANEL_PADDING) / CELL_SIZE;
      int cellY = (pointerY + scrollY - originY - PANEL_PADDING) / CELL_SIZE;
      // Tapping the cell the cursor is already on places a mark there; this check runs before the
      // cursor moves, so the first tap on a new cell only selects it.
      if (cellX == cursorX && cellY == cursorY) {
        placeMove();
      }

      // Out-of-range taps leave that axis of the cursor unchanged.
      if (cellX >= 0 && cellX < GRID_SIZE) {
        cursorX = cellX;
      }

      if (cellY >= 0 && cellY < GRID_SIZE) {
        cursorY = cellY;
      }
    }
  }

  /** Scrolls the board by the drag delta. */
  public final void onDrag(int pointerX, int pointerY) {
    // Movements of 1 pixel or less are ignored; larger ones scroll by the delta and move the
    // reference point so the next delta is measured from here.
    if (FriendList.abs(pointerX - touchX) > 1 || FriendList.abs(pointerY - touchY) > 1) {
      scrollY = targetScrollY -= pointerY - touchY;
      scrollX = targetScrollX -= pointerX - touchX;
      touchX = pointerX;
      touchY = pointerY;
    }

  }

  /**
   * Draws the board: background, cell grid, latest move highlight,
   * placed marks, column and row labels, player status bars,
   * and the cursor square.
   */
  public final void paint(Graphics g) {
    // Draws in order background, board, highlights, marks, labels, cursor, then resets the
    // translation for the screen-fixed player bar, status line, form items and soft keys.
    paintBackground(g);
    g.translate(0, topMargin);
    g.setClip(0, 0, screenWidth, screenHeight);
    // Board coordinates become screen coordinates after subtracting scroll and adding padding and
    // origin, the same mapping onRelease reverses.
    g.translate(-scrollX, -scrollY);
    g.translate(PANEL_PADDING, PANEL_PADDING);
    int pos;
    g.translate(originX, originY);
    g.setColor(0xFFFFFF);
    // White panel 2 pixels larger than the grid on every side, with a light border.
    g.fillRect(-2, -2, CELL_SIZE * GRID_SIZE + 4, CELL_SIZE * GRID_SIZE + 4);
    g.setColor(0xBFDAE4);
    g.drawRect(-2, -2, CELL_SIZE * GRID_SIZE + 4, CELL_SIZE * GRID_SIZE + 4);
    for (pos = 0; pos < GRID_SIZE * 4 + 1; pos++) {
      g.setColor((pos % 4) == 0 ? 0xA7C7D4 : 0xEEF8FC);
      g.fillRect(0, pos * CELL_SIZE / 4, CELL_SIZE * GRID_SIZE, 1);
    }

    g.setColor(0xA7C7D4);
    // 21 vertical lines, one on each cell boundary including both outer edges.
    for (pos = 0; pos < GRID_SIZE + 1; pos++) {
      g.fillRect(pos * CELL_SIZE, 0, 1, CELL_SIZE * GRID_SIZE);
    }

    // Highlight drawn before the marks so the mark stays visible on top of it.
    if (lastMoveX != -1) {
      g.setColor(0xFFD482);
      g.fillRect(lastMoveX * CELL_SIZE + 1, lastMoveY * CELL_SIZE + 1, CELL_SIZE - 1,
          CELL_SIZE - 1);
    }

    int lineEndX;
    int lineEndY;
    // Draws from the centre of the start cell to the centre of the cell four steps along the
    // direction, covering exactly five cells even when the run is longer.
    if (winStartX != -1) {
      g.setColor(0xC22622);
      lineEndX =
          (winStartX
              + ((winDirX << 2))) * CELL_SIZE + (CELL_SIZE >> 1);
      lineEndY =
          (winStartY
              + ((winDirY << 2))) * CELL_SIZE + (CELL_SIZE >> 1);
      g.drawLine((winStartX * CELL_SIZE + (CELL_SIZE >> 1)), (winStartY * CELL_SIZE +
          (CELL_SIZE >> 1)), lineEndX, lineEndY);
    }

    int col;
    int row;
    // The first board index is the column and the second the row, matching checkWin and applyMove.
    for (col = 0; col < GRID_SIZE; col++) {
      for (row = 0; row < GRID_SIZE; row++) {
        if (board[col][row] > 0) {
          // Mark values 1 and 2 select images 0 and 1, centred on the cell. A
          // zero cell is empty.
          g.drawImage(markImages[board[col][row] - 1], col * CELL_SIZE + (CELL_SIZE >> 1), row * CELL_SIZE +
              (CELL_SIZE >> 1), Graphics.HCENTER | Graphics.VCENTER);
        }
      }

      g.setColor(0x000000);
      // Letter labels starting at a go above each column, and numbers 1 to 20 to the left of each
      // row; both use the column loop index.
      Fonts.get(Fonts.small).draw(new StringBuffer().append((char) (97 + col)).toString(), col * CELL_SIZE + 2,
          -2 - Fonts.height, g);
      Fonts.get(Fonts.small).draw(new StringBuffer().append(1 + col).toString(), -16, col * CELL_SIZE -
              1, g);
    }

    if (currentPlayer != null) {
      // Cursor is red when it is this user's turn and green otherwise; with no current player it
      // is not drawn at all.
      g.setColor(currentPlayer.equals(ContactListScreen.userName) ? 0xFF0000 : 0x00AA00);
      g.drawRect(cursorX * CELL_SIZE, cursorY * CELL_SIZE, CELL_SIZE, CELL_SIZE);
    }

    // Removes whatever translation has built up so the player bar and status line draw at fixed
    // screen positions.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    // The player bar needs at least two names; mark image 0 sits at the left with the first name
    // and image 1 at the right with the second.
    if (playerNames != null && playerNames.length >= 2) {
      g.drawImage(markImages[0], 10 + 0, topMargin + 3 + (Fonts.height >> 1), Graphics.HCENTER | Graphics.VCENTER);
      g.drawImage(markImages[1],
          0 + screenWidth - 10,
          topMargin + 3 + (Fonts.height >> 1), Graphics.HCENTER | Graphics.VCENTER);

      String p1Text = playerNames[0];
      if (playerNames[0].equals(currentPlayer) && deadline != 0L) {
        // Seconds left are -(currentTime - deadline) / 1000; example: 15500 ms before the deadline
        // gives -15500 / 1000 = -15, shown as (15).
        long seconds = (currentTime - deadline) / 1000L;
        p1Text = new StringBuffer().append("(").append(-seconds).append(") ").append(p1Text).toString();
      }

      // Each name is cut to half the screen width minus 10 pixels so both fit on one line.
      p1Text =
          Fonts.truncate(p1Text, (screenWidth >> 1) - 10, Fonts.style);
      g.setColor(0xFF2233);
      Fonts.get(Fonts.normal)
          .draw(p1Text, 18 + 0, topMargin + 3, g);

      String p2Text = playerNames[1];
      g.setColor(playerColors[1]);
      if (playerNames[1].equals(currentPlayer) && deadline != 0L) {
        long seconds = (currentTime - deadline) / 1000L;
        p2Text = new StringBuffer().append("(").append(-seconds).append(") ").append(p2Text).toString();
      }

      p2Text =
          Fonts.truncate(p2Text, (screenWidth >> 1) - 10, Fonts.style);
      g.setColor(0xFF2233);
      Fonts.get(Fonts.normal)
          .draw(
              p2Text,
              0 + screenWidth - 18,
              topMargin + 3,
              1, g, Fonts.style, Fonts.height);
    }

    // Priority is a game result, then a timed status text, then a count of names beyond the first
    // two; otherwise the line is empty.
    String statusLine = "";
    if (statusMessage != null) {
      if (statusMessage.equals("")) {
        statusLine = Strings.drawResultText();
      } else {
        statusLine = new StringBuffer().append(statusMessage).append(Strings.winsSuffix()).toString();
      }
    } else if (statusTimer > 0) {
      statusLine = statusText;
    } else if (playerNames != null && playerNames.length > 2) {
      // Example: 5 names in the room give 5 - 2 = 3 followed by the extra players suffix.
      statusLine = new StringBuffer().append(playerNames.length - 2).append(Strings.extraPlayersSuffix()).toString();
    }

    g.setColor(0xFF2233);
    Fonts.get(Fonts.normal)
        .draw(statusLine, 4, topMargin + screenHeight - 2 - App.softKeyHeight - Fonts.height, g);
    paintItems(g);
    // Widens the clip set earlier so the soft keys and overlay can draw over the whole screen.
    g.setClip(0, 0, 1000, 1000);
    paintSoftKeys(g);
    paintOverlay(g);
  }

  /**
   * Processes one frame of input: scroll, cursor movement,
   * mark placement, and timer countdown.
   * @return true when the cursor is pushed past the left or right edge.
   */
  public final boolean handleInput(boolean[] pressed, boolean[] released, int[] repeats) {
    // Runs the deadline check and timers before the chat check, so the countdown and timeout
    // continue while chatting.
    updateDeadline();
    if (statusTimer > 0) {
      statusTimer--;
    }

    if (messageTimer > 0) {
      messageTimer--;
    }

    // While the chat box is open, every key goes to the form and the board cursor, scroll and soft
    // key handling are skipped.
    if (chatShown) {
      super.handleInput(pressed, released, repeats);
      return false;
    }
    // Keys 10 and 11 switch to the next or previous form and end the frame at once; keys 18 and 17
    // run the soft key actions and processing continues.
    if (pressed[10]) {
      InputHandler.feedback();
      App.getInstance().nextForm();
      return false;
    } else if (pressed[11]) {
      InputHandler.feedback();
      App.getInstance().previousForm();
      return false;
    } else if (pressed[18]) {
      InputHandler.feedback();
      rightKey.action.perform();
    } else if (pressed[17]) {
      InputHandler.feedback();
      leftKey.action.perform();
    }

    // Moves a quarter of the remaining distance per frame; example: target 100 from 0 gives
    // velocity 400, so scroll moves 400 >> 4 = 25 with no remainder, then 75 remains for the next
    // frame.
    if (scrollX != targetScrollX || scrollY != targetScrollY) {
      velocityX = (targetScrollX - scrollX) << 2;
      velocityY = (targetScrollY - scrollY) << 2;
      fractionX += velocityX;
      scrollX += fractionX >> 4;
      fractionX &= 0xf;
      fractionY += velocityY;
      scrollY += fractionY >> 4;
      fractionY &= 0xf;
      // Clamps to 0 after the maximum, so when the maximum is negative the board stays at 0 and
      // the origin centres it.
      if (scrollX > maxBoardScrollX) {
        scrollX = maxBoardScrollX;
      }

      if (scrollX < 0) {
        scrollX = 0;
      }

      if (scrollY > maxBoardScrollY) {
        scrollY = maxBoardScrollY;
      }

      if (scrollY < 0) {
        scrollY = 0;
      }
    }

    // Only cursor moves update the scroll target; placing a mark leaves the view where it is.
    boolean moved = false;
    // Vertical moves wrap from the top row to the bottom and back.
    if (pressed[12]) {
      InputHandler.feedback();
      cursorY--;
      if (cursorY < 0) {
        cursorY = GRID_SIZE - 1;
      }

      moved = true;
    } else if (pressed[13]) {
      InputHandler.feedback();
      cursorY++;
      if (cursorY > GRID_SIZE - 1) {
        cursorY = 0;
      }

      moved = true;
    } else if (pressed[14]) {
      InputHandler.feedback();
      cursorX--;
      // Horizontal moves stop at the edge and return true without moving the view, so the caller
      // can react to pushing past the left or right side.
      if (cursorX < 0) {
        cursorX = 0;
        return true;
      }

      moved = true;
    } else if (pressed[15]) {
      InputHandler.feedback();
      cursorX++;
      if (cursorX > GRID_SIZE - 1) {
        cursorX = GRID_SIZE - 1;
        return true;
      }

      moved = true;
    } else if (pressed[16]) {
      placeMove();
    }

    // Centres the cursor cell on screen; example with origin 0 on a 240 pixel wide screen, cursorX
    // 10 gives 50 + 0 + 120 - 120 = 50.
    if (moved) {
      targetScrollX = PANEL_PADDING + originX + cursorX * CELL_SIZE - (screenWidth >> 1);
      targetScrollY = PANEL_PADDING + originY + cursorY * CELL_SIZE - (screenHeight >> 1);
    }

    return false;
  }

  /** Counts down the turn timer; times out if the deadline passes. */
  public final void updateDeadline() {
    // Setting deadline to 0 once it passes means the timeout request is sent at most once per
    // deadline, and only by the player whose turn ran out.
    if (deadline != 0L) {
      currentTime = System.currentTimeMillis();
      if (currentTime > deadline) {
        deadline = 0L;
        if (ContactListScreen.userName.equals(currentPlayer)) {
          Protocol.sendCaroOrStatusRequest(roomId, 1);
        }
      }
    }
  }

  /**
   * Places the current mark at the cursor when it is this player's turn
   * and sends the move, or the winning line if the move wins. Otherwise
   * opens the chat box or shows a status message.
   */
  private void placeMove() {
    // Gives input feedback first, so even a refused move on an occupied cell is felt.
    InputHandler.feedback();
    if (ContactListScreen.userName.equals(currentPlayer)) {
      // Occupied cells are ignored without any message.
      if (board[cursorX][cursorY] != 0) {
        return;
      }
      // The mark is placed locally before the server replies; lastMoveX is not changed here, so
      // the highlight stays on the previous move.
      board[cursorX][cursorY] = (byte) myMark;
      currentPlayer = "";
      // On a win the move itself is sent together with the line start and direction that checkWin
      // just stored.
      if (checkWin(cursorX, cursorY)) {
        Protocol.sendCaroWin(roomId, winStartX, winStartY, winDirX, winDirY,
            cursorX, cursorY);
        return;
      }

      Protocol.sendCaroMove(cursorX, cursorY, roomId);
    } else if (hosting) {
      // With a result already shown, the chat box is not opened.
      if (statusMessage == null) {
        showChat();
      }

    } else {
      // Any other user, or anyone when currentPlayer is null or empty, just sees the wait text.
      setStatus(Strings.waitText());
    }
  }

  /**
   * Checks whether the mark at (col, row) completes a line of five
   * in any of the four directions. Records the line start and
   * direction vector for painting if a win is found.
   */
  private boolean checkWin(int col, int row) {
    // Each direction walks both ways from the placed cell while cells hold the same mark, stopping
    // one past each end, so end - start - 1 is the run length and a result of 6 or more means five
    // or more in a row.
    byte mark = board[col][row];
    int startX = col;
    int endX = col;
    // The bounds test comes first so the loop never reads outside the board, leaving startX at -1
    // when the run touches the edge.
    while (startX >= 0 && board[startX][row] == mark) {
      startX--;
    }

    for (; endX <= GRID_SIZE - 1 && board[endX][row] == mark; endX++) {
    }

    // Example: marks in columns 3 to 7 with the new one at 5: startX stops at 2, endX at 8, and 8
    // - 2 = 6 gives a win starting at column 3.
    if (endX - startX >= 6) {
      winStartX = startX + 1;
      winStartY = row;
      winDirX = 1;
      winDirY = 0;
      return true;
    } else {
      // Vertical check works the same way along the row index with the column fixed.
      int startY = row;
      int endY = row;
      for (; startY >= 0 && board[col][startY] == mark; startY--) {
      }

      for (; endY <= GRID_SIZE - 1 && board[col][endY] == mark; endY++) {
      }

      if (endY - startY >= 6) {
        winStartX = col;
        winStartY = startY + 1;
        winDirX = 0;
        winDirY = 1;
        return true;
      } else {
        // First diagonal: startX walks left and up (col - i, row - i) and endX walks right and
        // down (col + i, row + i).
        startX = col;
        endX = col;
        int upStep = 0;
        for (; startX >= 0 && row - upStep >= 0 && board[startX][row - upStep] == mark; startX--, upStep++) {
        }

        int downStep;
        for (downStep = 0; endX <= GRID_SIZE - 1 && row + downStep <= GRID_SIZE - 1
            && board[endX][row + downStep] == mark; downStep++, endX++) {
        }

        // The line is stored from the lower right end (endX - 1, row + downStep - 1) pointing up
        // and left, so paint's four steps stay on the run.
        if (endX - startX >= 6) {
          winStartX = endX - 1;
          winStartY = row + downStep - 1;
          winDirX = -1;
          winDirY = -1;
          return true;
        } else {
          // Second diagonal: startX walks left and down and endX walks right and up.
          startX = col;
          endX = col;
          int downStepB = 0;
          for (; startX >= 0 && row + downStepB <= GRID_SIZE - 1
              && board[startX][row + downStepB] == mark; startX--, downStepB++) {
          }

          int upStepB;
          for (upStepB = 0; endX <= GRID_SIZE - 1 && row - upStepB >= 0
              && board[endX][row - upStepB] == mark; upStepB++, endX++) {
          }

          // The start is the upper right end of the run, with direction (-1, 1) pointing down and
          // left toward the rest of it.
          if (endX - startX >= 6) {
            winStartX = endX - 1;
            winStartY = row - upStepB + 1;
            winDirX = -1;
            winDirY = 1;
            return true;
          } else {
            return false;
          }
        }
      }
    }
  }

  /**
   * Applies a move to the board: records the mark, updates
   * last-move tracking, and runs the win check for highlighting.
   */
  public final void applyMove(int col, int row, int mark) {
    // Overwrites the cell without checking it, and marks it as the last move for highlighting.
    board[col][row] = (byte) mark;
    lastMoveX = col;
    lastMoveY = row;
    // The result is ignored; the call only stores the winning line so paint shows it when this
    // move completes five.
    checkWin(col, row);
  }

  /** Empties the board for a new game: no marks, no last move, no winning line. */
  public final void clearBoard() {
    // A new array resets every cell to 0; both -1 values hide the last move and win line in paint.
    board = new byte[GRID_SIZE][GRID_SIZE];
    lastMoveX = winStartX = -1;
  }

  /** Fills the board from a flat byte array. */
  public final void loadBoard(byte[] data) {
    // Expects at least 400 bytes; a shorter array throws at the first missing index.
    int index = 0;

    for (int row = 0; row < GRID_SIZE; row++) {
      for (int col = 0; col < GRID_SIZE; col++) {
        // The outer loop fills the first index, which paint treats as the column, so data bytes 0
        // to 19 fill column a from row 1 to row 20.
        board[row][col] = data[index++];
      }
    }
  }

  /**
   * Builds the player menu with up to four names starting at the
   * current name offset, plus paging buttons when needed.
   */
  static void buildPlayerMenu(CaroBoardScreen screen) {
    // Shows up to four names from nameOffset; example with 10 names and offset 4: previous button,
    // names 4 to 7, then next because 8 is less than 10.
    screen.playerMenuItems.removeAllElements();
    // The previous button appears only when the offset is 4 or more.
    if (screen.nameOffset > 3) {
      screen.playerMenuItems.addElement(screen.previousPageButton);
    }

    for (int index = screen.nameOffset; index < screen.nameOffset + 4 &&
        index < screen.playerNames.length; index++) {
      String name = screen.playerNames[index];
      Vector playerItems;
      (playerItems = new Vector()).addElement(new KeyCommand("Chat", new OpenCaroChatAction(screen, name)));
      // Every name gets its own two-item submenu, chat and player action, each bound to that name.
      playerItems.addElement(new KeyCommand(Strings.playerActionLabel(),
          new InviteCaroPlayerAction(screen, name)));
      KeyCommand playerEntry = new KeyCommand(name, null);
      ActionMenu playerSubmenu = new ActionMenu(playerItems);
      // Selecting a name opens its submenu through ShowCaroPlayerMenuAction instead of acting
      // directly.
      playerEntry.action = new ShowCaroPlayerMenuAction(screen, playerSubmenu);
      screen.playerMenuItems.addElement(playerEntry);
    }

    // The next button appears only when names remain after this page.
    if (screen.nameOffset + 4 < screen.playerNames.length) {
      screen.playerMenuItems.addElement(screen.nextPageButton);
    }
  }

  /**
   * These static accessors let code outside the instance read and replace the screen's private
   * names, menus, chat list and buttons.
   */
  static String[] getPlayerNames(CaroBoardScreen screen) {
    return screen.playerNames;
  }

  static Vector getChatList(CaroBoardScreen screen) {
    return screen.chatList;
  }

  static void setChatList(CaroBoardScreen screen, Vector vector) {
    screen.chatList = vector;
  }

  static void setChatModel(CaroBoardScreen screen, ActionMenu model) {
    screen.chatModel = model;
  }

  static void setChatButton(CaroBoardScreen screen, KeyCommand btn) {
    screen.chatButton = btn;
  }

  static void setMenuButton(CaroBoardScreen screen, KeyCommand btn) {
    screen.menuButton = btn;
  }

  static void showChat(CaroBoardScreen screen) {
    screen.showChat();
  }

  static void setPlayButton(CaroBoardScreen screen, KeyCommand btn) {
    screen.playButton = btn;
  }

  static KeyCommand getPlayButton(CaroBoardScreen screen) {
    return screen.playButton;
  }

  static KeyCommand getChatButton(CaroBoardScreen screen) {
    return screen.chatButton;
  }

  static KeyCommand getExtraButton(CaroBoardScreen screen) {
    return screen.extraButton;
  }

  static void setExtraButton(CaroBoardScreen screen, KeyCommand btn) {
    screen.extraButton = btn;
  }

  static ActionMenu getPlayerMenu(CaroBoardScreen screen) {
    return screen.playerMenu;
  }

  static KeyCommand getMenuButton(CaroBoardScreen screen) {
    return screen.menuButton;
  }

  static ActionMenu getChatModel(CaroBoardScreen screen) {
    return screen.chatModel;
  }
}

/**
 * Submits the edited name if it differs from the current one,
 * then closes the dialog.
 */
final class MoveToGroupCommand implements Action {
  private final TextInput input;
  private final CanvasForm form;
  private final String currentGroup;
  private final String contactName;

/**
 * Keeps the input, the dialog and the contact's current group so perform can tell whether anything
 * changed.
 */
MoveToGroupCommand(ContactListScreen mainscreen3, TextInput textinput, CanvasForm wgform, String groupName,
      String contact) {
    input = textinput;
    form = wgform;
    currentGroup = groupName;
    contactName = contact;
  }

  public final void perform() {
    String text;
    // A blank group name refocuses the input and leaves the dialog open.
    if ((text = input.getText().trim()).equals("")) {
      form.selectItem(input);
      return;
    }

    App.refresh();
    // The move request is sent only when the name differs from the current group; the dialog
    // closes either way.
    if (!text.equals(currentGroup)) {
      Protocol.moveContact(text, contactName);
    }

    App.getInstance().closeForm(form);
  }
}

/**
 * Closes the given form.
 */
final class CancelMoveToGroupCommand implements Action {
  private final CanvasForm form;

CancelMoveToGroupCommand(ContactListScreen mainscreen3, CanvasForm wgform) {
    form = wgform;
  }

  /**
   * Closes the form before refreshing so the screen below is what gets redrawn.
   */
  public final void perform() {
    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * Command that does nothing.
 */
final class NoopCommand implements Action {
  NoopCommand(ContactListScreen mainscreen3) {}

  public final void perform() {}
}

/**
 * Stores the selected mode and, in mode 1, sends and saves the
 * entered text, then closes the form.
 */
final class SaveStatusCommand implements Action {
  private final TextInput input;
  private final ChoiceWidget choice;
  private final CanvasForm form;

SaveStatusCommand(ContactListScreen mainscreen3, TextInput textinput, ChoiceWidget wgchoiceitem,
      CanvasForm wgform) {
    input = textinput;
    choice = wgchoiceitem;
    form = wgform;
  }

  public final void perform() {
    String text = TextUtil.normalize(input.getText().trim());
    // Choice index 0 maps to mode 1 and every other index to mode 2.
    int newMode = choice.getIndex() == 0 ? 1 : 2;
    // The mode packet is sent only when the mode changes, and the stored mode is updated after
    // sending.
    if (newMode != ContactListScreen.mode) {
      Packet stream = new Packet(15, 2);
      Protocol.writeInt(newMode, stream);
      PacketQueue.send(stream);
      ContactListScreen.mode = newMode;
    }

    // Only mode 1 sends, stores and saves the typed status text; in mode 2 the text is dropped.
    if (ContactListScreen.mode == 1) {
      Protocol.sendStatus(text, 1);
      ContactListScreen.statusMessage = text;
      ViTalk.saveStatus(ContactListScreen.userName, ContactListScreen.statusMessage);
    }

    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * Closes the given form.
 */
final class CancelStatusCommand implements Action {
  private final CanvasForm form;

CancelStatusCommand(ContactListScreen mainscreen3, CanvasForm wgform) {
    form = wgform;
  }

  public final void perform() {
    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * OK of the change password form: needs the current password, a new one
 * of 6 to 64 characters and the same confirmation, then sends both.
 */
final class ChangePasswordCommand implements Action {
  private ContactListScreen screen;
  private final TextInput currentPasswordInput;
  private final TextInput newPasswordInput;
  private final TextInput confirmInput;
  private final CanvasForm form;

ChangePasswordCommand(ContactListScreen mainscreen3, TextInput textinput, TextInput textinput1,
      TextInput textinput2, CanvasForm wgform) {
    screen = mainscreen3;
    currentPasswordInput = textinput;
    newPasswordInput = textinput1;
    confirmInput = textinput2;
    form = wgform;
  }

  public final void perform() {
    // An empty current password returns silently, with no alert and no focus change.
    if (currentPasswordInput.getText().equals("")) {
      return;
    }

    // New passwords shorter than 6 or longer than 64 characters raise an alert and refocus the new
    // password field.
    if (newPasswordInput.getText().length() < 6 || newPasswordInput.getText().length() > 64) {
      App.getInstance().showAlert(
          (new StringBuffer()).append(Strings.passwordLengthText())
              .append(Strings.lengthRangeText()).toString(), null, 1);
      form.selectItem(newPasswordInput);
      return;
    }

    // The confirmation must match exactly; on mismatch the focus goes to the new password, not the
    // confirmation.
    if (newPasswordInput.getText().equals("") || confirmInput.getText().equals("")
        || !newPasswordInput.getText().equals(confirmInput.getText())) {
      App.getInstance().showAlert(Strings.passwordMismatchText(),
          null, 1);
      form.selectItem(newPasswordInput);
      return;
    }

    // The empty first argument leaves the nickname unchanged; the same call is used with empty
    // passwords to change only the nickname.
    Protocol.changeAccount("", currentPasswordInput.getText(), newPasswordInput.getText());
    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * OK of the new group prompt: adds the group named in the prompt
 * to the main screen's list, shown open.
 */
final class AddGroupCommand implements Action {
  private ContactListScreen screen;
  private final PromptScreen prompt;

AddGroupCommand(ContactListScreen mainscreen3, PromptScreen wginputscreen) {
    screen = mainscreen3;
    prompt = wginputscreen;
  }

  public final void perform() {
    InputHandler.feedback();
    String text;
    if ((text = prompt.field.getText().trim()).equals("")) {
      return;
    }

    // The prompt closes before the group is added, and a blank name leaves it open.
    App.getInstance().closeForm(prompt);
    screen.addGroup(text, 0);
  }
}

/**
 * Closes the given form.
 */
final class CancelChangePasswordCommand implements Action {
  private final CanvasForm form;

CancelChangePasswordCommand(ContactListScreen mainscreen3, CanvasForm wgform) {
    form = wgform;
  }

  public final void perform() {
    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * Stores and sends the entered nickname, then closes the prompt.
 */
final class SetNicknameCommand implements Action {
  private final PromptScreen prompt;

SetNicknameCommand(ContactListScreen mainscreen3, PromptScreen wginputscreen) {
    prompt = wginputscreen;
  }

  public final void perform() {
    InputHandler.feedback();
    String text;
    // Trimmed input is checked again after a second trim; blank input leaves the prompt open.
    if ((text = prompt.field.getText().trim()).trim().equals("")) {
      return;
    }

    App.getInstance().closeForm(prompt);
    ContactListScreen.nickname = text;
    // Because blank input already returned, the default hint here takes the new nickname.
    ContactListScreen.defaultHint = text.equals("") ? ContactListScreen.userName : ContactListScreen.nickname;
    Protocol.changeAccount(text, "", "");
    App.refresh();
  }
}

/**
 * Opens the editor with empty text.
 */
final class ShowAddFriendCommand implements Action {
  private ContactListScreen screen;

ShowAddFriendCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showAddFriendForm("");
  }
}

/**
 * Shows the main screen's color picker.
 */
final class ShowStatusCommand implements Action {
  private ContactListScreen screen;

ShowStatusCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showStatusForm();
  }
}

/**
 * Shows or hides the offline contacts and rebuilds the list.
 */
final class ToggleOfflineCommand implements Action {
  private ContactListScreen screen;

ToggleOfflineCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    // Flips the filter and rebuilds the rows at once so the list reflects it.
    screen.friendList.hideOffline = !screen.friendList.hideOffline;
    screen.friendList.rebuildRows();
  }
}

/**
 * Toggles the ranking flag and saves it.
 */
final class ToggleRankingCommand implements Action {
  ToggleRankingCommand(ContactListScreen mainscreen3) {}

  public final void perform() {
    // The detail refresh runs only when ranking is turned on; the flag is saved in both cases.
    ContactListScreen.rankEnabled = !ContactListScreen.rankEnabled;
    if (ContactListScreen.rankEnabled) {
      App.mainScreen.friendList.refreshDetail();
    }

    ViTalk.saveFlag("onrank", ContactListScreen.rankEnabled);
  }
}

/**
 * Shows the about dialog.
 */
final class ShowNicknameCommand implements Action {
  private ContactListScreen screen;

ShowNicknameCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  /**
   * Delegates to the main screen's nickname dialog, which SetNicknameCommand then completes.
   */
  public final void perform() {
    screen.showNicknameDialog();
  }
}

/**
 * Shows the options screen.
 */
final class ShowChangePasswordCommand implements Action {
  private ContactListScreen screen;

ShowChangePasswordCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    // Delegates to the main screen's password form, handled by ChangePasswordCommand and
    // CancelChangePasswordCommand.
    screen.showPasswordForm();
  }
}

/**
 * Opens the menu for the selected contact or group.
 */
final class ShowSelectionMenuCommand implements Action {
  private ContactListScreen screen;

ShowSelectionMenuCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  /**
   * With no selected row nothing happens; kind 0 rows get the contact menu and every other kind
   * gets the group menu.
   */
  public final void perform() {
    ContactInfo friend;
    if ((friend = screen.friendList.getSelectedRow()) == null) {
      return;
    }

    if (friend.kind == 0) {
      screen.showContactMenu();
      return;
    }

    screen.showGroupMenu();
  }
}

/**
 * For a selected contact, sends a request; for a selected group,
 * removes it if it has no contacts.
 */
final class RemoveContactOrGroupCommand implements Action {
  private ContactListScreen screen;

RemoveContactOrGroupCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    ContactInfo selectedContact;
    if ((selectedContact = screen.friendList.getSelectedRow()) == null) {
      return;
    }

    // Kind 0 rows are contacts; every other kind is handled as a group.
    if (selectedContact.kind == 0) {
      // Type 3 (already waiting) skips sending the request.
      if (selectedContact.type != 3) {
        screen.friendList.markSelectedWaiting();
        Protocol.removeContact(selectedContact.name);
        App.instance.showNotice(Strings.waitText());
      }

      return;
    }

    // Searches the groups from the end for the first with the selected name; a group that is not
    // found counts as not empty, so nothing is removed.
    ContactBook contactBook = screen.friendList.getFriendData();
    String groupName = selectedContact.name;
    boolean empty = false;
    for (int i = contactBook.groups.size() - 1; i >= 0; i--) {
      ContactGroup group = (ContactGroup) contactBook.groups.elementAt(i);
      if (group.getName().equals(groupName)) {
        empty = group.contacts.size() == 0;
        break;
      }
    }
    // Removal is sent to the server and applied to the local list at the same time, without
    // waiting for a reply.
    if (empty) {
      Protocol.removeGroup(selectedContact.name);
      App.mainScreen.friendList.removeGroup(selectedContact.name);
      App.getInstance().showMessage(Strings.groupRemovedText());
    } else {
      App.getInstance().showMessage(Strings.groupNotEmptyText());
    }
  }
}

/**
 * Sends the entered name and closes the form.
 */
final class JoinRoomCommand implements Action {
  private final TextInput input;
  private final CanvasForm form;

JoinRoomCommand(ContactListScreen mainscreen3, TextInput textinput, CanvasForm wgform) {
    input = textinput;
    form = wgform;
  }

  public final void perform() {
    InputHandler.feedback();
    String text;
    // Blank input keeps the form open; otherwise it closes before the join request is sent.
    if ((text = input.getText().trim()).equals("")) {
      return;
    }

    App.getInstance().closeForm(form);
    Protocol.joinChatRoom(text);
    App.refresh();
  }
}

/**
 * Calls the main screen's logout.
 */
final class LogoutCommand implements Action {
  private ContactListScreen screen;

LogoutCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    // Logout is static on ContactListScreen, so the stored screen is not used.
    ContactListScreen.logout();
  }
}

/**
 * Shows the new group dialog.
 */
final class ShowNewGroupCommand implements Action {
  private ContactListScreen screen;

ShowNewGroupCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showNewGroupDialog();
  }
}

/**
 * Shows the new entry form.
 */
final class ShowJoinRoomCommand implements Action {
  private ContactListScreen screen;

ShowJoinRoomCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showJoinRoomForm();
  }
}

/**
 * Shows the settings screen.
 */
final class ShowMoveToGroupCommand implements Action {
  private ContactListScreen screen;

ShowMoveToGroupCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showMoveToGroupForm();
  }
}

/**
 * Closes the contacts screen form.
 */
final class CloseContactsCommand implements Action {
  CloseContactsCommand(ContactListScreen mainscreen3) {}

  public final void perform() {
    App.getInstance().closeForm(App.mainScreen);
  }
}

/**
 * Shows the main screen's menu.
 */
final class ShowContactsMenuCommand implements Action {
  private ContactListScreen screen;

ShowContactsMenuCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    App.getInstance().showForm(screen.menu, 0);
  }
}

/**
 * Closes the given form.
 */
final class CancelJoinRoomCommand implements Action {
  private final CanvasForm form;

CancelJoinRoomCommand(ContactListScreen mainscreen3, CanvasForm wgform) {
    form = wgform;
  }

  public final void perform() {
    App.getInstance().closeForm(form);
    App.refresh();
  }
}

/**
 * Copies the selected choice text into the input.
 */
final class CopyGroupChoiceCommand implements Action {
  private final TextInput input;
  private final ChoiceWidget choice;

CopyGroupChoiceCommand(ContactListScreen mainscreen3, TextInput textinput, ChoiceWidget wgchoiceitem) {
    input = textinput;
    choice = wgchoiceitem;
  }

  public final void perform() {
    // Replaces whatever was typed with the selected choice text.
    input.setText(choice.getSelected());
  }
}

/**
 * Removes the chat input box from the board screen and clears the selection.
 */
final class CloseCaroChatCommand implements Action {
  private CaroBoardScreen screen;

CloseCaroChatCommand(CaroBoardScreen board) {
    screen = board;
  }

  /**
   * Clears the selection so keys go back to the board; the board takes them once the box is closed.
   */
  public final void perform() {
    // Removes the box from the form items so paint no longer draws it.
    screen.removeItem(screen.chatBox);
    screen.selectedIndex = -1;
    screen.chatShown = false;
  }
}

/**
 * Adds a contact under the given group unless a contact with that
 * name already exists. The group name is matched case-insensitively.
 */
final class AddFriendCommand implements Action {
  private final TextInput nameInput;
  private final TextInput nickInput;
  private final CanvasForm form;

AddFriendCommand(ContactListScreen mainscreen3, TextInput textinput, TextInput textinput1,
      CanvasForm wgform) {
    nameInput = textinput;
    nickInput = textinput1;
    form = wgform;
  }

  public final void perform() {
    // Contact names are lowercased before checking and sending; the group is only trimmed, and an
    // empty name or group refocuses that field.
    String name = nameInput.getText().trim().toLowerCase();
    String group = nickInput.getText().trim();
    if (name.equals("")) {
      form.selectItem(nameInput);
      return;
    }
    if (group.equals("")) {
      form.selectItem(nickInput);
      return;
    }
    ContactBook book = App.mainScreen.friendList.getFriendData();
    String key = null;
    // Finds an existing group whose name matches ignoring case and uses its stored spelling; with
    // no match the typed group name is sent as given.
    for (int i = book.groups.size() - 1; i >= 0; i--) {
      ContactGroup contactGroup = (ContactGroup) book.groups.elementAt(i);
      if (contactGroup.getName().toLowerCase().equals(group.toLowerCase())) {
        key = contactGroup.getName();
        break;
      }
    }
    if (key != null) {
      group = key;
    }
    book = App.mainScreen.friendList.getFriendData();
    boolean exists = false;
    // The label lets a match deep in one group's contacts exit both loops at once.
    outer:
    for (int j = book.groups.size() - 1; j >= 0; j--) {
      ContactGroup group2 = (ContactGroup) book.groups.elementAt(j);
      int k = group2.contacts.size() - 1;
      // Walks each group's contacts from last to first until k drops below 0 or a name matches
      // exactly.
      do {
        if (k < 0) {
          break;
        }
        if (((Contact) group2.contacts.elementAt(k)).getName().equals(name)) {
          exists = true;
          break outer;
        }
        k--;
      } while (true);
    }
    // A duplicate only shows a message and keeps the form open; otherwise the request is sent, the
    // form closes and the main tab is selected.
    if (exists) {
      App.getInstance().showMessage(Strings.contactExistsText());
    } else {
      Protocol.requestContact(name, group, 1);
      App.getInstance().closeForm(form);
      App.getInstance().selectTab(App.mainTab);
    }
  }
}

/**
 * Opens the rename dialog for the selected group.
 */
final class RenameGroupCommand implements Action {
  private ContactListScreen screen;

RenameGroupCommand(ContactListScreen mainscreen3) {
    screen = mainscreen3;
  }

  public final void perform() {
    screen.showRenameDialog();
  }
}
