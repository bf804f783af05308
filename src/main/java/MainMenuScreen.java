import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Friends on the second network. The list fills all but the soft-key bar, and commands open
 * from the "Menu" left key.
 */
public final class MainMenuScreen extends Form2 {
    public FriendList list;
    private Vector items2;
    ActionMenu menu;

    public MainMenuScreen() {
        // locked is set before items are added.
        this.locked = true;
        this.rawText = Strings.friendListTitle();
        this.list = new FriendList(1, 1, Form2.screenWidth - 3, Form2.screenHeight - 3
                - App.softKeyHeight, false);
        this.addItem(this.list);
        this.selectItem(this.list);
        this.items2 = new Vector();
        this.items2.addElement(new WidgetFactory(Strings.chatCommand(), new OpenChatAction(this)));
        this.items2.addElement(new WidgetFactory(Strings.statusCommand(), new ChangeStatusAction(this)));
        this.items2.addElement(new WidgetFactory(Strings.logoutCommand(), new LogoutAction(this)));
        this.items2.addElement(new WidgetFactory(Strings.backCommand(), new ReturnAction(this)));
        this.menu = new ActionMenu(this.items2);
        this.leftKey = new WidgetFactory("Menu", new OpenMenuAction(this));
    }

    /**
     * Recomputes the list's scroll indicator when items are laid out.
     */
    public final void layoutItems() {
        this.list.onHide();
    }

    public final void paintSelected(Graphics g) {
        this.list.paintOverlay(g);
    }
}
