/*
 * Shows text wrapped to the screen width right of x, one row per line, and runs listener when
 * activated. When focused it draws a fill behind the lines and underlines each one. Key 16 does
 * not fire at once: handleKey sets fireDelay and tick counts it down before calling listener. A
 * tap on the focused list calls listener directly, and a tap on an unfocused list asks the form to
 * select it.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionList extends Widget
{
    private String[] lines;
    private int maxWidth;
    private int textY;
    private int rowHeight;
    private int textOffsetY;
    public Action listener;
    public Integer color;
    private int fireDelay;

    public OptionList()
    {
    }

    public OptionList( String text, int x, int y, int width, int rowHeight )
    {
        fireDelay = 0;
        this.lines = Fonts.splitText( text, CanvasForm.screenWidth - x, Fonts.fontStyle );
        this.color = Fonts.defaultColor;
        // Starts from the first line, so splitText must return at least one line. maxWidth, the
        // widest line, sizes the focus fill instead of width.
        int maxLineWidth = Fonts.stringWidth( lines[0], Fonts.fontStyle );
        for ( int i = 1; i < lines.length; i++ )
        {
            int lineWidth = Fonts.stringWidth( lines[i], Fonts.fontStyle );
            if ( maxLineWidth < lineWidth )
            {
                maxLineWidth = lineWidth;
            }
        }
        maxWidth = maxLineWidth;
        this.left = x;
        this.top = y;
        this.width = width;
        this.rowHeight = rowHeight;
        this.height = rowHeight * lines.length;
        this.selectCommand = new KeyCommand( Strings.commandLabel(), null );
        textOffsetY = ( rowHeight >> 1 ) + 2;
        // Centres a line in its row and adds one pixel: ((20 - 12) >> 1) + 1 = 5.
        textY = ( rowHeight - Fonts.lineHeight >> 1 ) + 1;
    }

    public final boolean handleKey( int keyCode )
    {
        if ( keyCode == 16 )
        {
            fireDelay = 2;
            return false;
        }
        return true;
    }

    public final void onPointerReleased( int x, int y )
    {
        if ( isFocused() )
        {
            listener.perform();
            return;
        }
        form.selectItem( this );
    }

    public final void paint( Graphics g )
    {
        boolean focused = isFocused();
        int x = this.left;
        if ( focused )
        {
            g.setColor( 11393254 );
            g.fillRect( x + 1, top + 1, maxWidth + 6, height - 1 );
            g.setColor( 0 );
        }
        g.setColor( color.intValue() );
        for ( int i = 0; i < lines.length; i++ )
        {
            Fonts.forColor( color ).drawString( lines[i], x + 2, top + rowHeight * i + textY, g );
            if ( focused )
            {
                // The underline sits 2 pixels above the row's bottom with the bitmap font and 3
                // otherwise, and is 2 pixels wider than the line.
                g.fillRect( x + 3, top + rowHeight * i + rowHeight - ( Fonts.bitmapFont ? 2 : 3 ), Fonts.stringWidth( lines[i], Fonts.fontStyle ) + 2, 1 );
            }
        }
        
    }
    
    public final void paintFocus(Graphics g)
    {
    }

    public final void tick()
    {
        // fireDelay starts at 2, so listener runs on the second tick after the key, not the first.
        if ( fireDelay > 0 )
        {
            fireDelay--;
            if ( fireDelay == 0 )
            {
                if ( listener != null )
                {
                    listener.perform();
                }
            }
        }
    }

    public final boolean allowsKey( int keyCode )
    {
        return true;
    }
}
