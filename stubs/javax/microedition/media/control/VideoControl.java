package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Stand-in for the JSR-135 VideoControl, which MicroEmulator 2.0.4 lacks: the members the program
 * calls (CameraCanvas, VideoCameraCanvas), with the exceptions it catches. The capture player that
 * Manager hands out for "capture://image" and "capture://video" implements it.
 */
public interface VideoControl extends Control {
    /**
     * The video is drawn directly onto the Canvas given to initDisplayMode.
     */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object container);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setVisible(boolean visible);

    /**
     * The picture the camera sees now, encoded as asked ("encoding=png"); null asks for the
     * default encoding.
     */
    byte[] getSnapshot(String imageType) throws MediaException;
}
