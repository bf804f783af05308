import java.util.Vector;

public final class CheckItem extends ListItem
{
	public Vector children;
	public boolean checked;
	
	public CheckItem(String text, Integer textColor, int textId, int x, boolean checked)
	{
		// Built as a full-width icon row, layout 1, with no listener.
		super(text, null, textColor, null, textId, -1, 1, null);
		this.highlighted = true;
		this.checked = checked;
	}
	
	/**
	 * The argument is ignored; this always closes the group and shows the closed icon.
	 */
	public final void setChecked(boolean checked)
	{
		super.selected = false;
		updateImage();
	}
	
	public final void onAction()
	{
	   // Toggling swaps the icon between id 1, open, and id 0, closed.
	   super.selected = !super.selected;
	   updateImage();
	}

	private void updateImage()
	{
		if(super.selected)
		super.iconId = 1;
		else
		super.iconId = 0;
	}
}
