/*
 * Holds one list row. The constructor truncates the text to the screen width left beside the icon
 * and fixes the row's size and text offsets for one of three layouts; paint draws the row at the
 * position given by setPosition. Layout 0 is text only and as wide as its text, layout 1 is a
 * full-width 20-pixel row with an icon, and layout 2 is a 40-pixel row with icon, text and
 * subtext.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListItem
{
	private String text;
	private Integer textColor;
	private String subText;
	private Integer subColor;
	public int iconId;
	public int value;
	public boolean highlighted = false;
	public boolean open = false;
	public Action listener;
	private int layoutType;
	private int textY;
	private int subTextY;
	public int x;
	public int y;
	private int itemWidth;
	public int itemHeight;
	
	public ListItem()
	{
	   
	};
	
	public ListItem(String text, String subText, Integer textColor, Integer subColor, int iconId, int value, int layout, Action listener)
	{
		int i = 0;
		
		// An iconId of -1 reserves no room for an icon when the text is truncated.
		if(iconId != -1)
		i = ImageCache.getImage(iconId).getWidth();
		
		this.text = Fonts.truncate(text, CanvasForm.screenWidth - i - 15, Fonts.fontStyle);
		
		if(subText != null)
	    this.subText = Fonts.truncate(subText, CanvasForm.screenWidth - i - 15, Fonts.fontStyle);
		
		this.iconId = iconId;
		this.value = value;
		this.layoutType = layout;
		
		if(layoutType == 0 )
		{
			itemWidth = Fonts.stringWidth(this.text , Fonts.fontStyle) + 10;
			itemHeight = 20;
			textY = (itemHeight - Fonts.lineHeight)/2;
		}
		else if(layoutType == 1)
		{
			itemWidth = CanvasForm.screenWidth;
			itemHeight = 20;
			textY = (itemHeight - Fonts.lineHeight)/2;
		}
		else if(layoutType == 2)
		{
			itemWidth = CanvasForm.screenWidth;
			itemHeight = 40;
			// Splits the spare height into three gaps around two lines. With height 40 and
			// 12-pixel lines, textY = 16 / 3 = 5 and subTextY = 10 + 12 - 2 = 20.
			textY = (itemHeight - 2 * Fonts.lineHeight)/3; 
			subTextY = textY*2 + Fonts.lineHeight - 2;
		}
					
		// A missing colour falls back to the default font colour for the text and the dark font
		// colour for the subtext.
		if(textColor != null)
		this.textColor = textColor;
		else
		this.textColor = Fonts.defaultColor;		
			
		if(subColor != null)
		this.subColor = subColor;
		else
		this.subColor = Fonts.darkColor;
		
		this.listener = listener;		
	}
	
	public final void setPosition(int col, int row)
	{
	    x = col;
	    y = row;
	}
	
	public final void paint(Graphics g, boolean selected)
	{	    
	    // Selection wins over highlighted. Both fills leave the top pixel free, which layouts 1
	    // and 2 use for a separator line.
	    if (selected)
	    {
	        g.setColor(254 << 16 | 247 << 8 | 171);
	        g.fillRect(x, y + 1, itemWidth, itemHeight - 1);
	    } 
	    else if(highlighted)
	    {
	    	g.setColor(206 << 16 | 241 << 8 | 252);
            g.fillRect(x, y + 1, itemWidth, itemHeight - 1);
	    }
	     
		if(layoutType == 0)
		{
			g.setColor(textColor.intValue());
			Fonts.forColor(textColor).drawString(text , x + 5, y + textY, g);
		}
		else
		{
			g.setColor(204 << 16 | 204 << 8 | 204);
			g.fillRect(x, y, itemWidth, 1);
			
			Image image = ImageCache.getImage(iconId);
			
			// The icon is centred in a slot that starts 5 pixels in.
			g.drawImage(image, x + image.getWidth()/2 + 5 , y + itemHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			
			g.setColor(textColor.intValue());
			// The text starts 10 pixels past the icon's width, the same offset the subtext uses.
			Fonts.forColor(textColor).drawString(text , x + image.getWidth() + 10, y + textY, g);
			
			if(layoutType == 2 && subText != null)
			{
				g.setColor(subColor.intValue());
				Fonts.forColor(subColor).drawString(subText, x + image.getWidth() + 10, y + subTextY, g);
			}
		}	
	};
	
	public void onAction()
	{
	}
}
