import java.util.Vector;

/**
 * Groups of contacts, each group looked up by name. Searches run from the last group back.
 */
public final class ContactBook {
    public Vector groups = new Vector();

    // ---- senders for the contact requests (packet ids and fields in Protocol) ----

    /**
     * Logs in: 1016/13 with the client mode, then the account as 5022/13 (type 1, own network)
     * or 61/20 (the second network).
     */
    public static void login(String id, String password, int mode, int type) {
        Protocol.login(id, password, mode, type);
    }

    /**
     * Forgets the contact list shown from an earlier login, before logging in again.
     */
    public static void clear() {
        if (App.mainScreen != null && App.mainScreen.friendList != null) {
            App.mainScreen.friendList.setFriendData(new ContactBook());
        }
    }

    /**
     * 78/20 [text user][text contact][int flag].
     */
    public static void setContactFlag(String user, String contact, int flag) {
        Protocol.answerFriendRequest(user, contact, flag);
    }

    /**
     * The user asks name to become a friend: 1005/1000 [text user][text name].
     */
    public static void addRequest(String user, String name) {
        Protocol.sendFriendRequest(user, name);
    }

    /**
     * Answers a request or invitation from contact: 1003/1000 [text contact][bool accept]
     * [text field][text note].
     */
    public static void replyRequest(String contact, boolean accept, String field, String note) {
        Protocol.replyRequest(contact, accept, field, note);
    }

    /**
     * Adds contact to group: 1010/1001 [bool flag][text contact][text group].
     */
    public static void addFriend(boolean flag, String group, String contact) {
        Protocol.addFriend(flag, group, contact);
    }

    /**
     * The free text typed on the login screen: 321/13 [text].
     */
    public static void sendText(String text) {
        Protocol.sendComposedText(text);
    }

    /**
     * Invites names to the group chat title: 1002/1000 [text title][int n][n x text name].
     */
    public static void inviteToConference(String title, String[] names) {
        Protocol.inviteToConference(title, names);
    }

    /**
     * Declines or leaves the group chat title: 1000/1000 [text title][bool false][text ""].
     */
    public static void leaveConference(String title) {
        Protocol.leaveConference(title);
    }

    // ---- the book ----

    public final void addGroup(ContactGroup cg) {
        this.groups.addElement(cg);
    }

    /**
     * If no group has this name, one is created and appended, so a contact is never dropped.
     */
    public final void addContact(String groupName, Contact contact) {
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            if (((ContactGroup) this.groups.elementAt(i)).getName().equals(groupName)) {
                ((ContactGroup) this.groups.elementAt(i)).addContact(contact);
                return;
            }
        }
        ContactGroup cg = new ContactGroup(groupName);
        cg.addContact(contact);
        this.groups.addElement(cg);
    }

    /**
     * Updates the last matching contact in every group, since one contact may appear in several
     * groups.
     */
    public final void setContactStatus(String contactName, String status) {
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            ContactGroup cg = (ContactGroup) this.groups.elementAt(i);
            int j = cg.contacts.size() - 1;
            while (true) {
                if (j < 0) {
                    break;
                } else if (((Contact) cg.contacts.elementAt(j)).getName().equals(contactName)) {
                    ((Contact) cg.contacts.elementAt(j)).setStatus(status);
                    break;
                } else {
                    j--;
                }
            }
        }
    }

    /**
     * Only the last group with this name is changed.
     */
    public final void setFoldState(String groupName, int state) {
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            ContactGroup cg = (ContactGroup) this.groups.elementAt(i);
            if (cg.getName().equals(groupName)) {
                cg.setFoldState(state);
                return;
            }
        }
    }

    /**
     * Removes only the first match found, searching from the end, then stops; copies in other
     * groups stay.
     */
    public final void removeContact(String contactName) {
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            ContactGroup cg = (ContactGroup) this.groups.elementAt(i);
            int j = cg.contacts.size() - 1;
            while (true) {
                if (j < 0) {
                    break;
                } else if (((Contact) cg.contacts.elementAt(j)).getName().equals(contactName)) {
                    cg.contacts.removeElementAt(j);
                    return;
                } else {
                    j--;
                }
            }
        }
    }
}
