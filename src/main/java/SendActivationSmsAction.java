/**
 * Texts the activation string to the app's SMS number, passing an ActivationSentAction built on
 * this action as the callback.
 */
final class SendActivationSmsAction implements Action {

    final App app;
    private final String text;

    SendActivationSmsAction(App owner, String activation){
        app = owner;
        text = activation;
    }

    public final void perform(){
        ViTalk.sendSms(text, app.smsNumber(), new ActivationSentAction(this), null);
    }
}
