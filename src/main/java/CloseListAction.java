/**
 * When performed, removes from the app the choice screen it was built with; the list action
 * argument is not kept.
 */
final class CloseListAction implements Action
{
	private final ChoiceScreen screen;
	
	CloseListAction(ShowListAction listAction, final ChoiceScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void perform() {
		App.getInstance().removeScreen(this.screen);
	}
}
