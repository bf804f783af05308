/**
 * The user's own id and shown name on the second (Y!) network, used as the sender of the chats
 * and buzzes sent there. Both start as the stored Y! id; a second-network login may replace them.
 */
public final class ChatIds {
    public static String groupId = ViTalk.loadYahooId();
    public static String groupName = groupId;
}
