/**
 * Turns server packets into ContactListener calls through a lazily created singleton and a static
 * handler, which setHandler must fill before any packet, start or stop arrives. For id 6 the book
 * is read in three passes over the same group and member order. The first pass reads the names and
 * text fields and numbers contacts 0, 1, 2 and so on across all groups. The second reads each
 * contact's int list, treating a negative count as empty. The third reads the profile fields. Each
 * pass reads the stream in sequence, so reordering them shifts every later field. Id 8 passes a
 * user and text, id 15 a contact name, and id 12 reads nothing.
 */
public final class ContactParser extends PacketParser {
	private static ContactParser instance = null;

	public static ContactParser getInstance() {
		if (instance == null)
			instance = new ContactParser();
		return instance;
	}

	public final void onDestroy() {
	}

	protected final void parseMessage(Packet in, int id) {
		if (id == 6) {
			ContactBook book = new ContactBook();
			int position = 0;
			int groupCount = Protocol.readInt(in);
			for (int i = 0; i < groupCount; i++) {
				String groupName = Protocol.readString(in);
				ContactGroup group = new ContactGroup(groupName);
				int memberCount = Protocol.readInt(in);
				for (int j = 0; j < memberCount; j++) {
					String contactId = Protocol.readString(in);
					int flag = Protocol.readInt(in);
					String statusText = TextUtil.decode(Protocol.readString(in));
					String userStatus = Protocol.readString(in);
					String nick = TextUtil.decode(Protocol.readString(in));
					String version = Protocol.readString(in);
					Contact contact = new Contact(contactId, nick, 1, statusText, new int[0], 0, 0) ;
					contact.listIndex = position++;
					group.addContact(contact);
				}
				book.addGroup(group);
			}
			for (int i = 0; i < groupCount; i++) {
				ContactGroup group = (ContactGroup) book.groups.elementAt(i);
				int size = group.contacts.size();
				for (int j = 0; j < size; j++) {
					Contact contact = (Contact) group.contacts.elementAt(j);
					int portCount = Protocol.readInt(in);
					if (portCount < 0)
						portCount = 0;
					int[] ports = new int[portCount];
					for (int k = 0; k < ports.length; k++) {
						ports[k] = Protocol.readInt(in);
					}
					contact.avatar = ports;
				}
			}
			// Section three: the profile fields of every contact, group by group in the order of
			// section one.
			for (int i = 0; i < groupCount; i++) {
				ContactGroup group = (ContactGroup) book.groups.elementAt(i);
				int size = group.contacts.size();
				for (int j = 0; j < size; j++) {
					Contact contact = (Contact) group.contacts.elementAt(j);
					contact.vipLevel = in.buffer().readByte();
					contact.title = Protocol.readString(in);
					contact.colorValue = Protocol.readInt(in);
					contact.rank = Protocol.readInt(in);
					contact.firstBadgeCount = in.buffer().readByte();
					contact.secondBadgeCount = in.buffer().readByte();
					contact.thirdBadgeCount = in.buffer().readByte();
					contact.markType = in.buffer().readByte();
					contact.fans = Protocol.readInt(in);
					contact.follows = Protocol.readInt(in);
				}
			}
			handler.onContactBook(book);
			return;
		}
		if (id == 8) {
			String username = Protocol.readString(in);
			String statusText = Protocol.readString(in);
			handler.onContactNote(username, statusText);
			return;
		}
		if (id == 12) {
			return;
		}
		if (id == 15) {
			String contact = Protocol.readString(in);
			int result = Protocol.readInt(in);
			handler.onContactUpdate(contact);
		}
	}

	private static ContactListener handler;

	public static void setHandler(ContactListener handler) {
		ContactParser.handler = handler;
	}
    public final void onStart () {
    	handler.parserStarted();
    }
    
    public final void onStop () {
    	handler.parserStopped();
	}
}
