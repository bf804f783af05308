import javax.microedition.lcdui.Graphics;

/**
 * All state is static, so every screen that draws the indicator shares its range, visibility and
 * frame count.
 */
public final class ScrollIndicator {
    private static int thumbHeight = 15;
    private static int scale = 0;
    public static boolean visible = false;
    private static int trackTop;
    private static int barX;
    private static int maxThumbY;
    private static final int trackLength;
    private static boolean active;
    private static int ticks;

    public static void setRange(int range) {
        // Track pixels per position of the range, in hundredths. A range of 0 throws
        // ArithmeticException.
        scale = 100 * trackLength / range;
        // The thumb is scale/100 pixels tall only above 600, so at least 6 pixels; otherwise it
        // is 5.
        thumbHeight = scale > 600 ? scale / 100 : 5;
        // The lowest thumb top that keeps the whole thumb inside the track.
        maxThumbY = trackTop + trackLength - ScrollIndicator.thumbHeight;
    }

    /**
     * Resets the frame count, so calling it with true restarts the full visible period.
     */
    public static void setActive(boolean value) {
        active = value;
        ticks = 0;
    }

    public static void draw(Graphics graphics, int position) {
        // Nothing is drawn at a scale of 1 or less, a range of at least 100 times the track length.
        if (active && scale > 1 && visible) {
            // With a track of 300 and a range of 20, scale is 1500, so position 3 puts the thumb
            // 45 pixels below trackTop.
            int barY = trackTop + scale * position / 100;
            if (barY > maxThumbY) {
                barY = maxThumbY;
            }

            graphics.setColor(7179448);
            graphics.fillRoundRect(ScrollIndicator.barX, barY, 4, thumbHeight, 4, 4);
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
        // These read CanvasForm's sizes once, so CanvasForm must already hold the screen dimensions when
        // this class first loads.
        trackTop = CanvasForm.barHeight + 1;
        trackLength = CanvasForm.screenHeight - CanvasForm.barHeight;
        // The thumb is 4 pixels wide, with 1 pixel left free at the right edge.
        barX = CanvasForm.screenWidth - 4 - 1;
        active = false;
        ticks = 0;
    }
}
