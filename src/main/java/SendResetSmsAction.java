/**
 * Closes the confirm, then sends prefix plus the id field as the text, to the number the
 * server gave (App.getTitle).
 */
final class SendResetSmsAction implements Action {

    private LoginScreen owner;

    SendResetSmsAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        App.openChat.closeDialog();
    	// There is no trim or empty check, so an empty id field sends the prefix alone as the
    	// message.
    	String message = new StringBuffer().append(App.smsPrefix).append(owner.idField.getText()).toString();
    	String number = App.openChat.getTitle();
        ViTalk.sendSms(message, number, new SmsSentAction(this), null);
    }
}
