import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
    private static int barHeight = 15;
    private static int percent = 0;
    public static boolean visible = false;
    private static int trackTop;
    private static int barX;
    private static int maxY;
    private static final int trackLength;
    private static boolean active;
    private static int ticks;

    public static void setPercent(int contentHeight) {
        // Track pixels per position of the range, in hundredths. A range of 0 throws
        // ArithmeticException.
        percent = 100 * trackLength / contentHeight;
        // The thumb is scale/100 pixels tall only above 600, so at least 6 pixels; otherwise it
        // is 5.
        barHeight = percent > 600 ? percent / 100 : 5;
        // The lowest thumb top that keeps the whole thumb inside the track.
        maxY = trackTop + trackLength - ProgressBar.barHeight;
    }

    public static void setActive(boolean value) {
        active = value;
        ticks = 0;
    }

    public static void draw(Graphics graphics, int offset) {
        // Nothing is drawn at a scale of 1 or less, a range of at least 100 times the track length.
        if (active && percent > 1 && visible) {
            int barY = trackTop + percent * offset / 100;
            if (barY > maxY) {
                barY = maxY;
            }

            graphics.setColor(7179448);
            graphics.fillRoundRect(ProgressBar.barX, barY, 4, barHeight, 4, 4);
            ++ticks;
            // hide again after a few frames
            if (ticks > 10) {
                // Each draw counts as one frame, so the bar hides after 11 frames unless
                // setActive(true) is called again.
                setActive(false);
            }
        }

    }

    static {
        // These read Form2's sizes once, so Form2 must already hold the screen dimensions when
        // this class first loads.
        trackTop = Form2.barHeight + 1;
        trackLength = Form2.screenHeight - Form2.barHeight;
        barX = Form2.screenWidth - 4 - 1;
        active = false;
        ticks = 0;
    }
}
