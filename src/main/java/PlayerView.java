/**
 * A game view the local player acts in. While a play he sent is pending, the view waits for the
 * table's answer; while busy (the game's results are on show) no view takes plays until the
 * player goes on (ApplyPendingTask).
 */
public abstract class PlayerView extends Widget {
    /**
     * Static, so this one flag covers every view at once, while pending is kept per view.
     */
    public static boolean busy;
    public boolean pending;
}
