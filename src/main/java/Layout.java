/**
 * Seven sizes read together from a packet by readLayout: width, height, right, left,
 * top, bottom and a count.
 */
public final class Layout {
    public int width;
    public int height;
    public int right;
    public int left;
    public int top;
    public int bottom;
    public int count;

    /**
     * Arguments follow the field order, with right before left, so callers must not swap them.
     */
    public Layout(int width, int height, int right, int left, int top, int bottom, int count) {
        this.width = width;
        this.height = height;
        this.right = right;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.count = count;
    }
}
