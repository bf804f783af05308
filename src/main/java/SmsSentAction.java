/**
 * Tells the user the SMS was sent, with an info notice.
 */
final class SmsSentAction implements Action {

    SmsSentAction(SendResetSmsAction action){
    }

    public final void perform(){
        App.getNavigator().showInfo(Strings.smsSent());
    }
}
