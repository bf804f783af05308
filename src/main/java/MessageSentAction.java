/**
 * Shows a sent notice once sending has completed.
 */
final class MessageSentAction implements Action {

    MessageSentAction(SendResetSmsAction sendsmsaction){
    }

    public final void perform(){
        App.getNavigator().showInfo(Strings.smsSent());
    }
}
