import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A player as drawn on the poker room screen.
 */
public final class RoomPlayer {
	public PlayerSeat seat;
	int offsetX;
	int offsetY;
	/**
	 * The constructor leaves cards null and x, y and the countdown fields at zero; callers set
	 * them before drawing.
	 */
	Vector cards;
	public int x;
	public int y;
	public int countdownSeconds;
	public long countdownStart;
	public Image icon;
	final RoomScreen screen;

	/**
	 * The drawing offsets start at 75 (x) and 53 (y). The icon is looked up once, here, from the
	 * seat's imageId.
	 */
	public RoomPlayer(RoomScreen owner, PlayerSeat playerSeat) {
		screen = owner;
		offsetX = 75;
		offsetY = 53;
		seat = playerSeat;
		icon = ImageCache.getImage(seat.imageId);
	}
}
