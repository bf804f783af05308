/**
 * Asks the app's main instance to dial one fixed phone number.
 */
final class DialSupportAction implements Action {

    public final void perform(){
        ViTalk.instance.dialPhone("0123456789");
    }
}
