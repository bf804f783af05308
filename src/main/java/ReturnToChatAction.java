final class ReturnToChatAction implements Action {
    private Attachment attachment;

    ReturnToChatAction(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Puts the attachment back into the chat, then clears the chat's attachment slot.
     */
    public final void perform() {
        App.screen.showAttachment(attachment);
        App.screen.setAttachment(null);
    }
}
