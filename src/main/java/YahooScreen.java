/*
 * The screen sets locked, holds one friend list that it also selects, and builds four commands
 * (chat, status, logout, back) into an action menu that the left "Menu" key opens. Layout and the
 * scroll indicator are both handed to the list: layoutItems refreshes its indicator, and
 * paintScrollIndicator draws its overlay on top.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Friends on the second network. The list fills all but the soft-key bar, and commands open
 * from the "Menu" left key.
 */
public final class YahooScreen extends CanvasForm {
    public FriendList list;
    private Vector commands;
    ActionMenu menu;

    public YahooScreen() {
        this.locked = true;
        this.screenTitle = Strings.friendListTitle();
        this.list = new FriendList(1, 1, CanvasForm.screenWidth - 3, CanvasForm.screenHeight - 3
                - App.softKeyHeight, false);
        this.addItem(this.list);
        this.selectItem(this.list);
        this.commands = new Vector();
        this.commands.addElement(new KeyCommand(Strings.chatCommand(), new OpenChatAction(this)));
        this.commands.addElement(new KeyCommand(Strings.statusCommand(), new AskStatusAction(this)));
        this.commands.addElement(new KeyCommand(Strings.logoutCommand(), new LogoutAction(this)));
        this.commands.addElement(new KeyCommand(Strings.backCommand(), new ReturnAction(this)));
        this.menu = new ActionMenu(this.commands);
        this.leftKey = new KeyCommand("Menu", new OpenMenuAction(this));
    }

    public final void layoutItems() {
        this.list.updateScrollIndicator();
    }

    public final void paintScrollIndicator(Graphics g) {
        this.list.paintOverlay(g);
    }
}
