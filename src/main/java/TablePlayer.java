/*
 * Holds a card-table player: his info, the avatar the image cache returns for that info's image
 * id, a round result starting at zero, and coordinates.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TablePlayer {
    final TableScreen table;
    public int x;
    public long roundResult;
    public PlayerInfo info;
    public int y;
    public Image avatar;
    Vector cards;

    public TablePlayer(TableScreen table, PlayerInfo info) {
        this.table = table;
        this.roundResult = 0L;
        this.info = info;
        this.avatar = ImageCache.getImage(this.info.imageId);
    }
}
