/**
 * Shows a sent notice after the message completes.
 */
final class LoadDoneAction implements Action {

    private LoadAction source;

    LoadDoneAction(LoadAction loadaction){
        source = loadaction;
    }

    public final void perform(){
        source.app.showInfo(Strings.messageSent());
    }
}
