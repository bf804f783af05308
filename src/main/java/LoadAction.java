/**
 * Sends the stored text with the app's SMS number.
 */
final class LoadAction implements Action {

    final App app;
    private final String text;

    LoadAction(App owner, String s){
        app = owner;
        text = s;
    }

    public final void perform(){
        ViTalk.sendSms(text, app.smsNumber(), new LoadDoneAction(this), null);
    }
}
