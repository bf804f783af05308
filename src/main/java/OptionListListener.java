/**
 * Forwards perform to the listener of the OptionList it was built with.
 */
final class OptionListListener implements Action
{
    private OptionList owner;

    OptionListListener( OptionList owner )
    {
        this.owner = owner;
    }

    public final void perform()
    {
        owner.listener.perform();
    }
}
