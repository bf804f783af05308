/**
 * The user's own id and shown name on the second (Y!) network, used as the sender of the chats
 * and buzzes sent there. Both start as the stored Y! id; the login (LoginAction) sets them to
 * the id logged in with, which App.openYahoo also logs in there with when no Y! id is stored.
 */
public final class ChatIds {
    public static String yahooId = ViTalk.loadYahooId();
    /**
     * Copies the id once, at class load. Later changes to yahooId do not carry over.
     */
    public static String yahooName = yahooId;
}
