final class ReturnToChatAction implements Action {
    private Attachment attachment;

    ReturnToChatAction(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Closes the attachment's view, back to the chat under it, then clears the app's attachment
     * slot.
     */
    public final void perform() {
        App.screen.removeForm(attachment);
        App.screen.attachment = null;
    }
}
