/**
 * Back handler for PromptScreen that closes its owner screen.
 */
final class ReturnAction2
        implements Action {

    private PromptScreen owner;

    ReturnAction2(PromptScreen screen){
        owner = screen;
    }

    public final void perform(){
        App.openChat.closeScreen(owner);
    }
}
