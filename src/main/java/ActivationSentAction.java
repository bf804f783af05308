/**
 * Shows a message-sent notice, reaching App through the SendActivationSmsAction that created it.
 */
final class ActivationSentAction implements Action {

    private SendActivationSmsAction source;

    ActivationSentAction(SendActivationSmsAction loadaction){
        source = loadaction;
    }

    public final void perform(){
        source.app.showInfo(Strings.messageSent());
    }
}
