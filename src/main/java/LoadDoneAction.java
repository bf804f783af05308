/**
 * Shows a sent notice after the message completes.
 */
final class LoadDoneAction implements Action {

    private LoadAction source;

    LoadDoneAction(LoadAction loadaction){
        source = loadaction;
    }

    public final void perform(){
    	LoadAction action;
        (action = source).app.showInfo(Strings.messageSent());
    }
}
