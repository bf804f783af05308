/**
 * Opens the chat for the friend list's pending row, creating it on first use.
 */
final class OpenContactChatAction implements Action
{
	
	OpenContactChatAction(FriendList friendList) {
		this.friendList = friendList;
	}
	
	@Override
	public final void perform() {
		// An existing chat is reused, so one contact never gets two chat screens.
		if (App.getInstance().hasChat(FriendList.getPendingRow(friendList).name)) {
			// The pending row is read again on every call. It is not stored at the start of
			// perform.
			App.getInstance().openChat(FriendList.getPendingRow(friendList).name);
			return;
		}
		ChatScreen chat;
		// In read-only mode the title is prefixed "Y! " and the contact's name becomes the chat name.
		if (friendList.readOnly) {
			(chat = new ChatScreen("Y! " + FriendList.getPendingRow(friendList).name, friendList.readOnly, false, null)).chatName = FriendList.getPendingRow(friendList).name;
		}
		else {
			(chat = new ChatScreen(FriendList.getPendingRow(friendList).name, friendList.readOnly, false, FriendList.getPendingRow(friendList).avatar)).peerName = FriendList.getPendingRow(friendList).nick.equals("") ? FriendList.getPendingRow(friendList).name : FriendList.getPendingRow(friendList).nick;
			// A rank is set only when the row has a contact. Otherwise the chat shows none.
			if (FriendList.getPendingRow(friendList).contact != null) {
				// The rank is passed as text, for example 7 becomes "7".
				chat.setRank(Integer.toString(FriendList.getPendingRow(friendList).contact.rank));
			}
		}
		// The new chat is added before it is opened by its screen title.
		App.getInstance().addChat(chat);
		// The chat is opened by its title; the call above only sets the rank shown beside the
		// avatar.
		App.getInstance().openChat(chat.screenTitle);
	}

private FriendList friendList;
}
