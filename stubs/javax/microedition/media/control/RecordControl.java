package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

/**
 * Stand-in for the JSR-135 RecordControl, which MicroEmulator 2.0.4 lacks: the members the program
 * calls (VideoCameraCanvas). The capture player that Manager hands out for "capture://video"
 * implements it.
 */
public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /**
     * Ends the recording and writes what was recorded to the record stream.
     */
    void commit() throws IOException;
}
