/**
 * Closes the owning prompt screen through the app held in App.openChat.
 */
final class ClosePromptAction
        implements Action {

    private PromptScreen owner;

    ClosePromptAction(PromptScreen screen){
        owner = screen;
    }

    public final void perform(){
        App.openChat.closeScreen(owner);
    }
}
