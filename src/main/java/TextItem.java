/*
 * Draws a line of static text, with any smileys shown as inline 18-pixel images, over a focus fill
 * when focused. The one-argument constructor asks SmileyText to encode the text. A null result
 * means plain text; otherwise each character of 30000 or more marks a smiley whose index is the
 * code less 30000. The no-argument constructor builds an item that paint always skips.
 */
import javax.microedition.lcdui.Graphics;

public final class TextItem extends Widget
{
    String text;
    private boolean hasSmileys;
    private int textLength;
    public int color;
    private boolean hidden;
    public Integer fontColor = Fonts.darkColor;
    /** Set by the five-argument constructor; captions get the id of the field they describe. */
    public int fieldId;

    public TextItem()
    {
        hidden = true;
    }

    public TextItem( String text )
    {
        this.focusable = false;
        this.text = SmileyText.encodeSmileys( text, false );
        if ( this.text == null )
        {
            this.hasSmileys = false;
            this.text = text;
        } else {
            this.hasSmileys = true;
        }
        textLength = this.text.length();
    }

    public TextItem( String text, int x, int y, int height, int fieldId )
    {
        this( text );
        this.fontColor = Fonts.darkColor;
        this.left = x;
        this.top = y;
        // Width is measured on the raw text, before smiley encoding.
        this.width = Fonts.stringWidth( text, Fonts.fontStyle );
        this.height = height;
        this.fieldId = fieldId;
    }

    public TextItem( String text, int x, int y, int height )
    {
        this( text, x, y, height, -1 );
    }

    public final boolean handleKey( int keyCode )
    {
        return true;
    }

    public final void paint( Graphics g )
    {
        if ( hidden )
        {
            return;
        }
        boolean focused = isFocused();
        // When focused, a fill in the focus colour goes behind the text. The plain path fills the
        // text width plus 6, and the smiley path fills to 2 pixels from the screen edge.
        g.setColor( focused ? 11393254 : color );
        if ( !hasSmileys )
        {
            if ( focused )
            {
                g.fillRect( left, top + 2, width + 6, height );
            }
            g.setColor( fontColor.intValue() );
            Fonts.forColor( fontColor ).drawString( text, left + 2, top + 2, g );
            return;
        }
        // A smiley-encoded item with empty text is drawn as a 1-pixel horizontal separator.
        if ( text.length() == 0 )
        {
            g.setColor( Theme.getButtonEdge() );
            g.fillRect( left, top + ( height >> 1 ), CanvasForm.screenWidth - left - 10, 1 );
            return;
        }
        if ( focused )
        {
            g.fillRect( left, top + 2, CanvasForm.screenWidth - left - 2, height );
        }
        String buffer = "";
        int xOffset = 0;
        int yPos = top + 2;
        // Gathers ordinary characters into buffer. At each smiley code it draws the buffered text,
        // moves on by its width, then draws the smiley frame centred in a 20-pixel slot; code
        // 30002 takes the strip region at x 36.
        for ( int i = 0; i < textLength; i++ )
        {
            char c;
            if ( ( c = text.charAt( i ) ) >= 30000 )
            {
                g.setColor( fontColor.intValue() );
                Fonts.forColor( fontColor ).drawString( buffer, left + 2 + xOffset, yPos, g );
                xOffset += Fonts.stringWidth( buffer, Fonts.fontStyle );
                buffer = "";
                // The smiley is centred half a line height below top, not on yPos.
                g.drawRegion( SmileyText.smileyImage, ( c - 30000 ) * 18, 0, 18, 18, 0, left + 2 + xOffset + 10, top + ( Fonts.lineHeight >> 1 ), Graphics.HCENTER | Graphics.VCENTER );
                xOffset += 20;
            }
            else
                buffer += c;
        }
        // Draws whatever text follows the last smiley.
        g.setColor( fontColor.intValue() );
        Fonts.forColor( fontColor ).drawString( buffer, left + 2 + xOffset, yPos, g );
    }
    
    public final void paintFocus(Graphics g)
    {
    }

    public final void tick()
    {
    }

    public final boolean allowsKey( int keyCode )
    {
        return true;
    }
}
