public final class Limits {
	public static int maxRetries = 8;

	static {
		int width = Form2.screenWidth;
		int width2 = Form2.screenWidth;
	}
}
