/**
 * A command callback: soft keys, menu entries, buttons and list rows run it with perform().
 */
public interface Action {
    /**
     * App calls it from tick() and pointer(), both of which hold the App's lock.
     */
    void perform();
}
