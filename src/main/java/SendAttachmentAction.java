/**
 * A key action that hands its Attachment to Attachment.sendAttachment to start an upload, or to
 * refuse one.
 */
final class SendAttachmentAction implements Action {
    private Attachment attachment;

    SendAttachmentAction(Attachment attachment) {
        this.attachment = attachment;
    }

    public final void perform() {
        Attachment.sendAttachment(this.attachment);
    }
}
