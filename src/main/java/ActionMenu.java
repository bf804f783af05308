import java.util.Vector;

/**
 * Popup menu model: a list of commands kept by reference, so entries added to
 * the Vector later show up too. App draws the open menu and moves through it.
 */
public final class ActionMenu {
    /**
     * Every element must be a KeyCommand, because App casts each entry to one to draw and run it.
     */
    public Vector items;

    public ActionMenu(Vector items) {
        this.items = items;
    }
}
