import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardDeck extends Widget {
    
    /**
     * Index into the own seat's topTiles; the key handlers keep it within that list.
     */
    public static int selectedIndex = 0;
    public static long timeLimit;
    private static Image handImage;
    private int cardOffset = 0;
    public static Vector cards;
    public static boolean active;
    public static boolean inputEnabled;
    public static boolean showHand;
    public static String selectedName;
    public static int countdown;
    public static ItemCard selectedCard;
    
    /**
     * Loaded once and kept; a failed load leaves it null and is retried on the next call.
     */
    public static Image loadHandImage() {
        if (CardDeck.handImage == null) {
            try {
                CardDeck.handImage = Image.createImage("/hand.png");
            }
            catch (IOException ex) {}
        }
        return CardDeck.handImage;
    }
    
    /**
     * The arrays run in parallel by seat, indexed by array's length. The list is rotated so the
     * local user takes seat 0 before layouts are set by seat index.
     */
    public CardDeck(final long timeLimit, final String[] array, final long[] array2, final boolean[] array3, final int[] array4) {
        this.cardOffset = 0;
        Card.loadImages();
        CardDeck.timeLimit = timeLimit;
        CardDeck.cards = new Vector();
        for (byte b = 0; b < array.length; ++b) {
            final ItemCard itemCard;
            (itemCard = new ItemCard()).name = array[b];
            itemCard.price = array2[b];
            itemCard.marked = array3[b];
            itemCard.imageId = array4[b];
            CardDeck.cards.addElement(itemCard);
        }
        CardDeck.cards = selectCurrent(CardDeck.cards);
        for (byte b2 = 0; b2 < CardDeck.cards.size(); ++b2) {
            final ItemCard itemCard2;
            (itemCard2 = (ItemCard)CardDeck.cards.elementAt(b2)).setBodyLayout(b2);
            itemCard2.setSideLayout(b2);
        }
        this.left = 0;
        this.top = 0;
        this.width = CanvasForm.screenWidth;
        this.height = CanvasForm.screenHeight;
    }
    
    // rotates the list until the local user's entry comes first
    private static Vector selectCurrent(Vector list) {
        while (true) {
            final ItemCard itemCard = (ItemCard)list.elementAt(0);
            if (itemCard.name.equals(ContactListScreen.userName)) {
                CardDeck.selectedCard = itemCard;
                return list;
            }
            list.removeElement(itemCard);
            list.addElement(itemCard);
        }
    }
    
    public final void onPointerReleased(final int n, final int n2) {
        if (CardDeck.selectedCard.topTiles.size() > 0) {
            for (int i = 0; i < CardDeck.selectedCard.topTiles.size(); ++i) {
                final Card card = (Card)CardDeck.selectedCard.topTiles.elementAt(i);
                // Hit box for the hand tiles, matching setSideLayout seat 0 plus drawTileList's
                // 15px step and the ±10px lift.
                int n3 = (CanvasForm.screenWidth - 160) / 2 + 4;
                int n4 = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.titleBarHeight + 12;
                int side = -1;
                // Only the last non-null seat's side is used, so the direction test follows the
                // final entry.
                for (byte b = 0; b < CardDeck.cards.size(); ++b) {
                    final ItemCard itemCard;
                    if ((itemCard = (ItemCard)CardDeck.cards.elementAt(b)) != null) {
                        side = itemCard.side;
                    }
                }
                final int n5 = (side == 3) ? -1 : 1;
                int n6 = 0;
                if (card.playable) {
                    n6 = -10;
                }
                else if (card.highlighted) {
                    n6 = 10;
                }
                n3 += i * n5 * 15 - 4;
                n4 += n6 - 12;
                // A tap on an unplayable tile sends key 12 to select it; a tap on a playable one
                // sends 13.
                if (n > n3 && n < n3 + 15 && n2 > n4 && n2 < n4 + 54) {
                    CardDeck.selectedIndex = i;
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
    public final boolean handleKey(final int n) {
        Card card2 = null;
        if (CardDeck.selectedCard.topTiles.size() > 0) {
            card2 = (Card)CardDeck.selectedCard.topTiles.elementAt(CardDeck.selectedIndex);
        }
        switch (n) {
            case 12: {
                if (!CardDeck.inputEnabled) {
                    break;
                }
                for (int i = 0; i < CardDeck.selectedCard.topTiles.size(); ++i) {
                    final Card card = (Card)CardDeck.selectedCard.topTiles.elementAt(i);
                    if (i == CardDeck.selectedIndex) {
                        if (card.highlighted) {
                            card.highlighted = false;
                            this.cardOffset = 0;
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
                if (!CardDeck.inputEnabled) {
                    break;
                }
                // A raised tile under auto play is handed back to the caller.
                if (card2.highlighted && MainScreen.autoPlay) {
                    return true;
                }
                if (!card2.playable) {
                    card2.highlighted = true;
                    this.cardOffset = 10;
                    return false;
                }
                card2.playable = false;
                return false;
            }
            case 14: {
                if (!CardDeck.inputEnabled) {
                    break;
                }
                if (card2.highlighted) {
                    // With a raised tile the tile moves together with the cursor; otherwise only
                    // the cursor moves, and true is returned at the end of the row.
                    CardDeck.selectedCard.moveTile(CardDeck.selectedIndex, true);
                    if (--CardDeck.selectedIndex < 0) {
                        CardDeck.selectedIndex = CardDeck.selectedCard.topTiles.size() - 1;
                    }
                    return false;
                }
                if (--CardDeck.selectedIndex < 0) {
                    CardDeck.selectedIndex = 0;
                    return true;
                }
                return false;
            }
            case 15: {
                if (!CardDeck.inputEnabled) {
                    break;
                }
                if (card2.highlighted) {
                    CardDeck.selectedCard.moveTile(CardDeck.selectedIndex, false);
                    if (++CardDeck.selectedIndex > CardDeck.selectedCard.topTiles.size() - 1) {
                        CardDeck.selectedIndex = 0;
                    }
                    return false;
                }
                if (++CardDeck.selectedIndex > CardDeck.selectedCard.topTiles.size() - 1) {
                    CardDeck.selectedIndex = CardDeck.selectedCard.topTiles.size() - 1;
                    return true;
                }
                return false;
            }
        }
        return true;
    }
    
    public final void tick() {
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(16720435);
        Fonts.getFont(Fonts.labelFont).drawString(new StringBuffer(String.valueOf(Strings.timeLabel())).append(CardDeck.timeLimit).append(" $Huni").toString(), 0, 0 - Fonts.lineHeight, graphics);
        for (byte b = 0; b < CardDeck.cards.size(); ++b) {
            final ItemCard itemCard;
            if ((itemCard = (ItemCard)CardDeck.cards.elementAt(b)) != null) {
                itemCard.paintStack(graphics, itemCard.side, itemCard.layout);
            }
        }
        if (CardDeck.showHand) {
            // The pointer hand follows the selected tile at 15px steps and drops 10px when the
            // tile is raised.
            graphics.drawImage(loadHandImage(), CardDeck.selectedCard.topX + 4 + CardDeck.selectedIndex * 15, CardDeck.selectedCard.topY + 12 + this.cardOffset, 0);
        }
    }
    
    @Override
    public final boolean allowsKey(final int n) {
        return false;
    }
}
