/**
 * Closes the confirm, then sends the message to the number, with no success or failure
 * callbacks.
 */
final class SmsSendAction implements Action {
    private final String message;
    private final String number;

    SmsSendAction(String message, String number) {
        this.message = message;
        this.number = number;
    }

    public final void perform() {
        App.getInstance().closeDialog();
        ViTalk.sendSms(this.message, this.number, null, null);
    }
}
