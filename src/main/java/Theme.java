/**
 * A static colour palette of nineteen arrays, each holding four 0xRRGGBB ints as passed to
 * Graphics.setColor. The public index picks one of the four entries in every array, so changing it
 * switches the theme for every getter at once. index must stay within 0 to 3, or each getter
 * throws ArrayIndexOutOfBoundsException. The hover, pressed-fill, hover-border, focus-fill and
 * focus-edge arrays repeat one value in all four slots, so those colours stay the same across
 * themes. baseFill matches buttonEdge, and surfaceFrame matches baseTone, entry for entry.
 */
public final class Theme
{
	
	
	public static int getSurfaceTint()
	{
		return surfaceTint[index];
	}
	
	
	public static int getPanelFill()
	{
		return panelFill[index];
	}
	
	
	public static int getPanelEdge()
	{
		return panelEdge[index];
	}
	
       
	public static int getCaptionTint()
	{
		return captionTint[index];
	}
	
	public static int getAccentSoft()
	{
		return accentSoft[index];
	}
	
       
	public static int getAccentStrong()
	{
		return accentStrong[index];
	}
	
       
	public static int getButtonEdge()
	{
		return buttonEdge[index];
	}
	
       
	public static int getHoverFill()
	{
		return hoverFill[index];
	}
	
       
	public static int getHoverBorder()
	{
		return hoverBorder[index];
	}
	
       
	public static int getLabelTone()
	{
		return labelTone[index];
	}
	
	
	public static int getFocusFill()
	{
		return focusFill[index];
	}
	
	
	public static int getPressedFill()
	{
		return pressedFill[index];
	}
	
	public static int getPressedEdge()
	{
		return pressedEdge[index];
	}
	
	
	public static int getIdleEdge()
	{
		return idleEdge[index];
	}
	
	
	public static int getIdleFill()
	{
		return idleFill[index];
	}
	
	
	public static int getBaseTone() {
		return baseTone[index];
	}
	
	public static int getBaseFill()
	{
		return baseFill[index];
	}
	
	
	public static int getSurfaceFrame()
	{
		return surfaceFrame[index];
	}
	
	public static int getFocusEdge(){
		return focusEdge[index];
	}
	
	private static int pressedEdge[]={8558591, 26163, 13658277, 8225689};
	private static int panelEdge[]={5270733, 1418833, 12789122, 2302755};
	private static int panelFill[]={15792895, 15859704, 16770803, 15790320};
	private static int captionTint[]={2920656, 5347439, 13245341, 2302755};
	private static int hoverFill[]={16776871, 16776871, 16776871, 16776871};
	private static int idleEdge[]={8172260, 11202233, 15706589, 12896979};
	private static int pressedFill[]={16777215, 16777215, 16777215, 16777215};
	private static int hoverBorder[]={16580588, 16580588, 16580588, 16580588};
	private static int surfaceTint[]={13033204, 14548973, 16768495, 15395825};
	private static int baseTone[] = {13558000, 14548973, 16768495, 15395825};
	private static int focusFill[]={16099072, 16099072, 16099072, 16099072};
	private static int buttonEdge[]={11193837, 11202233, 15706591, 12896979};
	private static int accentStrong[] = {1861280, 9819555, 13658277, 12896979};
	private static int labelTone[]={1861280, 6999956, 13658277, 9541287};
	private static int accentSoft[]={5473209, 5347439, 11549036, 6843009};
	private static int idleFill[]={11719665, 14548973, 16768494, 15395825};
	private static int focusEdge[] ={16777122, 16777122, 16777122,16777122};
	private static int baseFill[] ={11193837, 11202233, 15706591, 12896979};
	private static int surfaceFrame[] ={13558000, 14548973, 16768495, 15395825};
	
	
	public static int index = 0;
}
