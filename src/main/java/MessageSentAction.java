/**
 * Shows a sent notice once sending has completed.
 */
final class MessageSentAction implements Action {

    MessageSentAction(SendMessageAction sendsmsaction){
    }

    public final void perform(){
        App.getNavigator().showInfo(Strings.smsSent());
    }
}
