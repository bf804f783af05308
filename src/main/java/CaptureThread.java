/**
 * Runs the canvas listener, if set, off the UI thread, then stops the camera.
 */
final class CaptureThread implements Runnable {
	private CameraCanvas canvas;
	CaptureThread (CameraCanvas canvas) {
		this.canvas = canvas;
	}
	public final void run () {
		if (canvas.listener != null)
			canvas.listener.perform();
		canvas.stopCamera();
	}
}
