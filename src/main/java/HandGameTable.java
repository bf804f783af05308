/*
 * Builds, drives and draws a card-hand table whose state is all static, so other screens, such as
 * the leave task, read it directly. The constructor fills the seat list from parallel arrays,
 * rotates it so the local user's seat comes first, then lays out each seat by its new position. A
 * pointer release is hit-tested against the own seat's tile row and turned into key 12 or 13 for
 * handleKey. handleKey flips the tiles' playable and highlighted flags and moves the selection or
 * a tile. paint draws the stake line, every seat's stack and, when showHand is set, the hand image
 * over the selected tile.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HandGameTable extends Widget {
    
    /**
     * Index into the own seat's topTiles; the key handlers keep it within that list.
     */
    public static int selectedIndex = 0;
    public static long stake;
    /**
     * Loaded lazily by loadHandImage and then reused.
     */
    private static Image handImage;
    /**
     * Vertical offset of the hand image: key 13 sets it to 10 when it raises a tile, and key 12
     * sets it back to 0 when it clears that tile's highlight.
     */
    private int pointerLift = 0;
    public static Vector seats;
    public static boolean active;
    /**
     * When false, keys 12 to 15 fall through to handleKey's final return true.
     */
    public static boolean inputEnabled;
    /**
     * When true, paint draws the hand image and leaving the table asks for confirmation first.
     */
    public static boolean showHand;
    public static String turnName;
    public static int countdown;
    /**
     * Set only in rotateToOwnSeat; the pointer, key, paint and leave code read it without a null
     * check, so a table must be constructed first.
     */
    public static PlayerSeat ownSeat;
    
    public static Image loadHandImage() {
        // A failed load is swallowed and leaves the field null, so the method returns null and the
        // next call tries again.
        if (HandGameTable.handImage == null) {
            try {
                HandGameTable.handImage = Image.createImage("/hand.png");
            }
            catch (IOException ex) {}
        }
        return HandGameTable.handImage;
    }
    
    /**
     * names, money, marked and images are parallel arrays read by the same index, and names must
     * include ContactListScreen.userName.
     */
    public HandGameTable(final long stake, final String[] names, final long[] money, final boolean[] marked, final int[] images) {
        this.pointerLift = 0;
        Card.loadImages();
        HandGameTable.stake = stake;
        HandGameTable.seats = new Vector();
        for (byte b = 0; b < names.length; ++b) {
            final PlayerSeat seat;
            (seat = new PlayerSeat()).name = names[b];
            seat.money = money[b];
            seat.marked = marked[b];
            seat.imageId = images[b];
            HandGameTable.seats.addElement(seat);
        }
        // Rotating before layout gives layout index 0 to the own seat.
        HandGameTable.seats = rotateToOwnSeat(HandGameTable.seats);
        for (byte b2 = 0; b2 < HandGameTable.seats.size(); ++b2) {
            final PlayerSeat seat2;
            (seat2 = (PlayerSeat)HandGameTable.seats.elementAt(b2)).setBodyLayout(b2);
            seat2.setSideLayout(b2);
        }
        // The widget covers the whole screen.
        this.left = 0;
        this.top = 0;
        this.width = CanvasForm.screenWidth;
        this.height = CanvasForm.screenHeight;
    }
    
    // rotates the list until the local user's entry comes first
    private static Vector rotateToOwnSeat(Vector seats) {
        // Moves the head to the tail until the user's name heads the list, for example [A, B, Me]
        // becomes [B, Me, A] and then [Me, A, B]; with no match this loop does not end, and an
        // empty list throws.
        while (true) {
            final PlayerSeat seat = (PlayerSeat)seats.elementAt(0);
            if (seat.name.equals(ContactListScreen.userName)) {
                HandGameTable.ownSeat = seat;
                return seats;
            }
            seats.removeElement(seat);
            seats.addElement(seat);
        }
    }
    
    public final void onPointerReleased(final int x, final int y) {
        if (HandGameTable.ownSeat.topTiles.size() > 0) {
            for (int i = 0; i < HandGameTable.ownSeat.topTiles.size(); ++i) {
                final Card card = (Card)HandGameTable.ownSeat.topTiles.elementAt(i);
                // Centres a 160-pixel row and adds 4; with a 240-pixel screen this gives 44.
                int tileX = (CanvasForm.screenWidth - 160) / 2 + 4;
                int tileY = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.titleBarHeight + 12;
                int side = -1;
                // After the loop, side holds the side of the last non-null seat in the list.
                for (byte b = 0; b < HandGameTable.seats.size(); ++b) {
                    final PlayerSeat seat;
                    if ((seat = (PlayerSeat)HandGameTable.seats.elementAt(b)) != null) {
                        side = seat.side;
                    }
                }
                // Side 3 steps tiles leftwards, every other side rightwards.
                final int direction = (side == 3) ? -1 : 1;
                int lift = 0;
                // The hit box moves 10 pixels up for a playable tile and 10 down for a highlighted
                // one.
                if (card.playable) {
                    lift = -10;
                }
                else if (card.highlighted) {
                    lift = 10;
                }
                // Tiles step 15 pixels apart: with base 44, tile 2 going right starts at 44 + 30 -
                // 4 = 70.
                tileX += i * direction * 15 - 4;
                tileY += lift - 12;
                // Bounds are strict, so a touch exactly on an edge misses.
                if (x > tileX && x < tileX + 15 && y > tileY && y < tileY + 54) {
                    HandGameTable.selectedIndex = i;
                    // An unplayable tile gets key 12, which marks it playable; a playable one gets
                    // key 13, which clears the flag.
                    if (!card.playable) {
                        this.handleKey(12);
                    }
                    else {
                        this.handleKey(13);
                    }
                }
            }
        }
    }
    
    /**
     * Keys 12 and 13 select and raise or confirm a tile, 14 and 15 move left or right. A true
     * return passes the key on; input off or an unknown key returns true. The tile stays null
     * with an empty hand, so keys 13 to 15 must not reach it then.
     */
    public final boolean handleKey(final int key) {
        Card current = null;
        if (HandGameTable.ownSeat.topTiles.size() > 0) {
            // selectedIndex must be inside the list here, or elementAt throws.
            current = (Card)HandGameTable.ownSeat.topTiles.elementAt(HandGameTable.selectedIndex);
        }
        switch (key) {
            case 12: {
                if (!HandGameTable.inputEnabled) {
                    break;
                }
                // Only the selected tile becomes playable, or loses its highlight if it had one;
                // every other tile loses playable.
                for (int i = 0; i < HandGameTable.ownSeat.topTiles.size(); ++i) {
                    final Card card = (Card)HandGameTable.ownSeat.topTiles.elementAt(i);
                    if (i == HandGameTable.selectedIndex) {
                        if (card.highlighted) {
                            card.highlighted = false;
                            this.pointerLift = 0;
                        }
                        else {
                            card.playable = true;
                        }
                    }
                    else {
                        card.playable = false;
                    }
                }
                return false;
            }
            case 13: {
                if (!HandGameTable.inputEnabled) {
                    break;
                }
                // With auto play on, confirming a highlighted tile passes the key on.
                if (current.highlighted && GameScreen.autoPlay) {
                    return true;
                }
                // An unplayable tile becomes highlighted and the hand image drops 10 pixels.
                if (!current.playable) {
                    current.highlighted = true;
                    this.pointerLift = 10;
                    return false;
                }
                current.playable = false;
                return false;
            }
            case 14: {
                if (!HandGameTable.inputEnabled) {
                    break;
                }
                // A highlighted tile moves one place left and the selection follows it, wrapping
                // from 0 to the last index.
                if (current.highlighted) {
                    HandGameTable.ownSeat.moveTile(HandGameTable.selectedIndex, true);
                    if (--HandGameTable.selectedIndex < 0) {
                        HandGameTable.selectedIndex = HandGameTable.ownSeat.topTiles.size() - 1;
                    }
                    return false;
                }
                // Without a highlight, the selection stops at 0 and the key passes on.
                if (--HandGameTable.selectedIndex < 0) {
                    HandGameTable.selectedIndex = 0;
                    return true;
                }
                return false;
            }
            case 15: {
                if (!HandGameTable.inputEnabled) {
                    break;
                }
                // Mirrors key 14: the tile moves right with the selection wrapping to 0, or the
                // selection stops at the last index and passes the key on.
                if (current.highlighted) {
                    HandGameTable.ownSeat.moveTile(HandGameTable.selectedIndex, false);
                    if (++HandGameTable.selectedIndex > HandGameTable.ownSeat.topTiles.size() - 1) {
                        HandGameTable.selectedIndex = 0;
                    }
                    return false;
                }
                if (++HandGameTable.selectedIndex > HandGameTable.ownSeat.topTiles.size() - 1) {
                    HandGameTable.selectedIndex = HandGameTable.ownSeat.topTiles.size() - 1;
                    return true;
                }
                return false;
            }
        }
        // Reached by unknown keys and by the breaks taken while input is off.
        return true;
    }
    
    public final void tick() {
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(16720435);
        // Drawn one line above the widget's origin.
        Fonts.getFont(Fonts.labelFont).drawString(new StringBuffer(String.valueOf(Strings.betLabel())).append(HandGameTable.stake).append(" $Huni").toString(), 0, 0 - Fonts.lineHeight, graphics);
        for (byte b = 0; b < HandGameTable.seats.size(); ++b) {
            final PlayerSeat seat;
            if ((seat = (PlayerSeat)HandGameTable.seats.elementAt(b)) != null) {
                // Each seat draws itself using the side and layout set in the constructor.
                seat.paintStack(graphics, seat.side, seat.layout);
            }
        }
        if (HandGameTable.showHand) {
            // x uses the same 15-pixel step as the tiles: selected index 3 puts the hand at topX +
            // 49.
            graphics.drawImage(loadHandImage(), HandGameTable.ownSeat.topX + 4 + HandGameTable.selectedIndex * 15, HandGameTable.ownSeat.topY + 12 + this.pointerLift, 0);
        }
    }
    
    @Override
    public final boolean allowsKey(final int n) {
        // Refuses every key.
        return false;
    }
}
