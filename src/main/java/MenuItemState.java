import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Per-item state shown on the room screen.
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
	 * minValue starts at 75 and maxValue at 53. The icon is looked up once, here, from the card's
	 * imageId.
	 */
	public MenuItemState(RoomScreen owner, ItemCard card) {
		screen = owner;
		minValue = 75;
		maxValue = 53;
		item = card;
		icon = ImageCache.getImage(item.imageId);
	}
}
