import java.util.Vector;

/**
 * Groups of contacts, each group looked up by name. Searches run from the last group back.
 */
public final class ContactBook {
    public Vector groups = new Vector();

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
     * Only the last group with this name gets the id.
     */
    public final void setGroupId(String groupName, int id) {
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            ContactGroup cg = (ContactGroup) this.groups.elementAt(i);
            if (cg.getName().equals(groupName)) {
                cg.setGroupId(id);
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
