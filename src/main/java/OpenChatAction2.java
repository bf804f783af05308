/**
 * Opens the chat for the friend list's pending row, creating it on first use.
 */
final class OpenChatAction2 implements Action
{
	
	OpenChatAction2(FriendList friendList) {
		this.friendList = friendList;
	}
	
	@Override
	public final void perform() {
		// An existing chat is reused, so one port never gets two chat screens.
		if (App.getInstance().hasChat(FriendList.getPendingRow(friendList).port)) {
			App.getInstance().openChat(FriendList.getPendingRow(friendList).port);
			return;
		}
		ChatScreen chat;
		// In read-only mode the title is prefixed "Y! " and the port becomes the chat name.
		if (friendList.readOnly) {
			(chat = new ChatScreen("Y! " + FriendList.getPendingRow(friendList).port, friendList.readOnly, false, null)).chatName = FriendList.getPendingRow(friendList).port;
		}
		else {
			(chat = new ChatScreen(FriendList.getPendingRow(friendList).port, friendList.readOnly, false, FriendList.getPendingRow(friendList).kind)).peerName = FriendList.getPendingRow(friendList).timeout.equals("") ? FriendList.getPendingRow(friendList).port : FriendList.getPendingRow(friendList).timeout;
			if (FriendList.getPendingRow(friendList).hidden != null) {
				chat.setTitle(Integer.toString(FriendList.getPendingRow(friendList).hidden.index));
			}
		}
		App.getInstance().addChat(chat);
		// The chat is opened by its title, which setTitle above may have replaced with the hidden
		// index.
		App.getInstance().openChat(chat.title);
	}

private FriendList friendList;
}
