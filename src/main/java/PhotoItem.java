/*
 * Shows an image scaled once to the stored size, optionally with sprites drawn from the widget's
 * centre. Without sprites, a tap or the select command opens the image in an Attachment named from
 * the current time. setSize must come before setImage, because scaling reads the stored size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhotoItem extends Widget
{  
    /**
     * sanitizeFileName replaces each of these with an underscore.
     */
    public static final String[] invalidChars = {
        "/", "\\", "<", ">", "?", ":", "\"", "*", "|"
    };
    private Image image;
    public byte[] data;
    private int[] sprites;
    private int targetWidth;
    private int targetHeight;
    
    public final void setSize( int width, int height )
    {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public final void setImage( Image image )
    {
        int width = this.targetWidth;
        int height = this.targetHeight;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        if ( imageWidth != width || imageHeight != height )
        {
            Image scaledImage = Image.createImage( width, height );
            Graphics g = scaledImage.getGraphics();
            // Nearest-neighbour scaling: each target pixel gets a 1x1 clip, and the source is
            // drawn shifted so that source pixel x * imageWidth / width lands on it. Scaling 100
            // wide to 50, source pixel 20 lands at x 10.
            for ( int y = 0; y < height; y++ )
            {
                for ( int x = 0; x < width; x++ )
                {
                    g.setClip( x, y, 1, 1 );
                    g.drawImage( image, x - x * imageWidth / width, y - y * imageHeight / height, Graphics.TOP | Graphics.LEFT );
                }
            }
            // Keeps an immutable copy of the scaled result.
            image = Image.createImage( scaledImage );
        }
        this.image = image;
    }

    public PhotoItem()
    {
        sprites = null;
        focusable = false;
        selectCommand = new KeyCommand(Strings.commandLabel(), new PhotoItemListener(this));
    }

    public final boolean handleKey( int keyCode )
    {
        return true;
    }

    public final void onPointerReleased( int x, int y )
    {
        // Only a plain photo opens; with sprites set, a tap does nothing.
        if ( sprites == null )
        {
            Attachment attachment = new Attachment();
            attachment.data = data;
            // The name is the last 10 digits of the millisecond clock.
            attachment.showImage( image, "", sanitizeFileName( Long.toString( System.currentTimeMillis() ), 1 ) + ".png", true );
            attachment.setSaveKey(2);
            attachment.setOpenKey(1);
        }
    }

    public static final String sanitizeFileName( String fileName, int maxLength )
    {
        String safeName = fileName;
        // Keeps only the last 10 characters.
        if ( fileName.length() > 10 )
        {
            safeName = fileName.substring( fileName.length() - 10 );
        }
        
        String result = safeName;
        for ( int i = 0; i < invalidChars.length; i++ )
        {
            int charIndex;
            // Replaces every occurrence, searching again after each replacement.
            while ( ( charIndex = result.indexOf( invalidChars[i] ) ) != -1 )
            {
                result = result.substring( 0, charIndex ) + "_" + result.substring( charIndex + 1 );
            }
        }
        return result;
    }

    public final void paint( Graphics g )
    {
        if ( image != null )
        {
            g.drawImage( image, left, top, 0 );
        }
        if ( sprites != null )
        {
            for ( int i = 0; i < sprites.length; i++ )
            {
                // Each entry packs a signed x offset in the top byte, a signed y offset in the
                // next byte and an image id in the low 16 bits: 0x05FE0003 gives x 5, y -2 and id
                // 3.
                int xOffset = sprites[i] >> 24;
                int yOffset = sprites[i] << 8 >> 24;
                short spriteId = (short) sprites[i];
                Image spriteImage = ImageCache.getImage( spriteId );
                if ( spriteImage != null )
                {
                    g.drawImage( spriteImage, left + ( this.width >> 1 ) + xOffset, top + ( height >> 1 ) + yOffset, 0 );
                }
            }
        }
    }

    public final void tick()
    {
    }

    public final void setSprites(int[] sprites)
    {
        this.sprites = sprites;
    }

    public final boolean allowsKey( int keyCode )
    {
        return true;
    }

    public final void paintFocus(Graphics g)
    {
        // Draws two frames: the inner one on the item's bounds and the outer one a pixel outside
        // them.
        super.paintFocus( g );
        g.setColor( Theme.getLabelTone() );
        g.drawRect( left, top, width, height );
        g.setColor( Theme.getFocusEdge() );
        g.drawRect( left - 1, top - 1, width + 2, height + 2 );
    }
}
