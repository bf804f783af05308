/*
 * Draws a message box centred on the canvas, with an optional animated loading icon, and a
 * soft-key bar labelled from up to three KeyCommands. The text is either wrapped from one string
 * to the canvas width less 30 or taken as given lines. Each paint works out the box size again
 * from the lines, keeps it between fixed minimums and the canvas size, and stores the box bounds
 * in fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class PopupDialog
{	    
	private String[] lines;
    private int lineCount;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    public boolean showIcon = false;
    public KeyCommand leftAction;
    public KeyCommand centerAction;
    public KeyCommand rightAction;
    
    public PopupDialog(String message, KeyCommand leftText, KeyCommand centerText, KeyCommand rightText)
    {
        this.lines = Fonts.wrap(message, InputHandler.canvasWidth - 30, Fonts.fontStyle);
        leftAction = leftText;
        rightAction = rightText;
        centerAction = centerText;
    }
    
	public PopupDialog(String[] message, KeyCommand leftText, KeyCommand centerText, KeyCommand rightText)
    {
        lines = message;
        leftAction = leftText;
        rightAction = rightText;
        centerAction = centerText;
    }
    
    public final void paint(Graphics g)
    {
        lineCount = lines.length;
        // Lines are 2 pixels apart. Room for a 16-pixel loading icon plus spacing is reserved only
        // when showIcon is set.
        int contentHeight = lineCount * (Fonts.lineHeight + 2) + (showIcon ? 20 : 0);
        // Adds one line height above and one below the content, e.g. 3 lines at 12 pixels gives 42
        // + 24 = 66.
        int boxHeight = contentHeight + (Fonts.lineHeight << 1);
        // Keeps the height at 30 or more and at most the canvas height less 35. When the height is
        // capped, contentHeight takes the same value, so the text then starts 2 pixels above the
        // box's top.
        if (boxHeight < 30)
        {
            boxHeight = 30;
        }
        if (boxHeight > InputHandler.canvasHeight - 35)
        {
            boxHeight = contentHeight = InputHandler.canvasHeight - 35;
        }
        int boxWidth = 0;
        // The width follows the widest line plus 10, then adds 60 for margins, so a 120-pixel line
        // gives 190. The result is then held between 100 and the canvas width less 15.
        for (int i = 0; i < lineCount; i++)
        {
            int width = Fonts.stringWidth(lines[i], Fonts.fontStyle) + 10;
            if (boxWidth < width)
            {
                boxWidth = width;
            }
        }
        boxWidth += 60;
        if (boxWidth < 0)
        {
            boxWidth = 60;
        }
        if (boxWidth < 100)
        {
            boxWidth = 100;
        }
        if (boxWidth > InputHandler.canvasWidth - 15)
        {
            boxWidth = InputHandler.canvasWidth - 15;
        }
        // Centres the box vertically, and textY centres the content inside it. With canvas 320 and
        // box 66, boxY is 127 and textY is 127 + 12 - 2 = 137.
        int boxY = InputHandler.canvasHeight - boxHeight >> 1;
        int textY = boxY + (boxHeight - contentHeight >> 1) - 2;
        g.setColor(Theme.getCaptionTint());
        // The stored bounds are inset by one pixel on each side from the computed box.
        this.boxX = (InputHandler.canvasWidth - boxWidth >> 1) + 1;
        this.boxY = boxY + 1;
        this.boxWidth = boxWidth - 2;
        this.boxHeight = boxHeight - 2;
        g.setColor(Theme.getPanelFill());
        // Layers a panel fill and a frame just outside the box, then the caption-coloured rounded
        // box and a plain fill over it.
        g.fillRect(this.boxX - 2, boxY - 1, boxWidth + 2, boxHeight + 2);
        g.setColor(Theme.getPanelEdge());
        TextButton.drawFrame(g, this.boxX - 3, boxY - 2, boxWidth + 3, boxHeight + 3);
        g.setColor(Theme.getCaptionTint());
        TextButton.fillRounded(g, this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        g.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        // From here on boxX holds the canvas's horizontal centre for the centred text, the icon
        // and the middle label, not the box's left edge.
        this.boxX = InputHandler.canvasWidth >> 1;
        g.setColor(0xffffff);
        for (int i = 0; i < lineCount; i++)
        {
            Fonts.forColor(Fonts.lightColor).drawAligned(lines[i], this.boxX, textY + i * (Fonts.lineHeight + 2), 2, g, Fonts.fontStyle, Fonts.lineHeight);
        }
        if (showIcon)
        {
            // The loading sheet holds 16-pixel frames side by side. frameCount % 24 / 3 picks one
            // of 8 frames and advances every 3 frames; frame 61 gives 13 / 3 = 4, so the source x
            // is 64.
            g.drawRegion(App.loadingIcon, (App.canvas.frameCount % 24 / 3) << 4, 0, 16, 16, Sprite.TRANS_NONE, this.boxX, textY + lineCount * (Fonts.lineHeight + 2) + Fonts.lineHeight + 3, Graphics.HCENTER | Graphics.VCENTER);
        }
        CanvasForm.paintSoftKeyBar(g);
        g.setColor(0xffffff);
        // Centres the labels vertically in the soft-key bar. Each label is drawn only when its
        // command is set: left at x 4, centre at the canvas middle, right from the canvas width
        // less 4.
        int bottomY = InputHandler.canvasHeight - (App.softBarHeight >> 1) - (Fonts.lineHeight >> 1) + 1;
        if(leftAction != null)
        Fonts.forColor(Fonts.lightColor).drawString(leftAction.label, 4 , bottomY, g);
        if(centerAction != null)
        Fonts.forColor(Fonts.lightColor).drawAligned(centerAction.label, this.boxX, bottomY, 2, g, Fonts.fontStyle, Fonts.lineHeight);
        if(rightAction!= null)
        Fonts.forColor(Fonts.lightColor).drawAligned(rightAction.label, InputHandler.canvasWidth - 4, bottomY, 1, g, Fonts.fontStyle, Fonts.lineHeight);
    }
}
