final class ContactProfileAction implements Action
{
    private FriendList owner;

    /**
     * The owner's pending row is looked up only when perform runs.
     */
    ContactProfileAction( FriendList owner )
    {
        this.owner = owner;
    }

    public final void perform()
    {
        // Asks for the profile of the owner's pending row at the moment the action fires.
        Protocol.requestProfile( FriendList.getPendingRow( owner ).name );
    }
}
