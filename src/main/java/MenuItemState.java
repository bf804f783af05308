import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A player as drawn on the poker room screen.
 */
public final class MenuItemState {
	public ItemCard item;
	int minValue;
	int maxValue;
	Vector children;
	public int x;
	public int y;
	public int state;
	public long timestamp;
	public Image icon;
	final RoomScreen screen;

	/**
	 * The drawing offsets start at 75 (x) and 53 (y). The icon is looked up once, here, from the
	 * seat's imageId.
	 */
	public MenuItemState(RoomScreen owner, ItemCard card) {
		screen = owner;
		minValue = 75;
		maxValue = 53;
		item = card;
		icon = ImageCache.getImage(item.imageId);
	}
}
