/**
 * Runs the owning PhotoItem's tap handling as its select action, with a dummy position.
 */
final class PhotoItemListener implements Action
{
    private PhotoItem owner;
    
    PhotoItemListener( PhotoItem owner )
    {
        this.owner = owner;
    }
    
    public final void perform()
    {
        owner.onPointerReleased(0, 0);
    }
}
