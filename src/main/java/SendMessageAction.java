/**
 * Closes the confirm, then sends prefix plus the id field as the text, to the number the
 * server gave (App.getTitle).
 */
final class SendMessageAction implements Action {

    private MainScreen2 owner;

    SendMessageAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        App.openChat.closeDialog();
    	String to = new StringBuffer().append(App.smsPrefix).append(owner.idField.getText()).toString();
    	String text = App.openChat.getTitle();
        ViTalk.sendSms(to, text, new MessageSentAction(this), null);
    }
}
