/*
 * Named group of contacts with a fold state; contacts is a public Vector that callers read and
 * change directly, and addContact appends without checking for duplicates.
 */
import java.util.Vector;

public final class ContactGroup {
    public Vector contacts;
    private String name;
    private int foldState;

    public ContactGroup(String name) {
        this.name = name;
        this.contacts = new Vector();
    }

    public final void addContact(Contact c) {
        this.contacts.addElement(c);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getFoldState() {
        return this.foldState;
    }

    public final void setFoldState(int state) {
        this.foldState = state;
    }
}
