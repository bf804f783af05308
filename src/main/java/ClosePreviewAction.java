/**
 * Clears input, pauses the canvas, calls sessions, then resets the view; the attachment is unused.
 */
final class ClosePreviewAction implements Action {
    ClosePreviewAction(Attachment attachment) {
    }

    public final void perform() {
        InputHandler.clear();
        App.pauseCanvas();
        App.sessions();
        App.resetView();
    }
}
