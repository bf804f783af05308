/**
 * Holds the shared, mutable retry count (8 by default) used by registration.
 */
public final class Limits {
	public static int maxRetries = 8;

	static {
		int width = CanvasForm.screenWidth;
		int width2 = CanvasForm.screenWidth;
	}
}
