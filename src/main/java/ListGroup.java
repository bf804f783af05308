import java.util.Vector;

public final class ListGroup extends ListItem
{
	/**
	 * The items that belong to this group.
	 */
	public Vector children;
	public boolean shown;
	
	public ListGroup(String text, Integer textColor, int iconId, int unused, boolean shown)
	{
		// Built as a full-width icon row, layout 1, with no listener.
		super(text, null, textColor, null, iconId, -1, 1, null);
		// Group headers always start highlighted.
		this.highlighted = true;
		this.shown = shown;
	}
	
	/**
	 * The argument is ignored; this always closes the group and shows the closed icon.
	 */
	public final void close(boolean ignored)
	{
		super.open = false;
		updateImage();
	}
	
	public final void onAction()
	{
	   // Toggling swaps the icon between id 1, open, and id 0, closed.
	   super.open = !super.open;
	   updateImage();
	}

	/**
	 * The icon follows open, so this must run after every change to open.
	 */
	private void updateImage()
	{
		if(super.open)
		super.iconId = 1;
		else
		super.iconId = 0;
	}
}
