/**
 * Sends the chat title as text to prefix plus the id field.
 */
final class SendMessageAction implements Action {

    private MainScreen2 owner;

    SendMessageAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
    	String to = new StringBuffer().append(App.smsPrefix).append(owner.idField.getText()).toString();
    	String text = App.openChat.getTitle();
        ViTalk.sendSms(to, text, new MessageSentAction(this), null);
    }
}
