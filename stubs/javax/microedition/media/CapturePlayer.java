/*
 * Imitates a capture Player. The locator's device part, before any '?', picks a camera ("image" or
 * "video") or a microphone ("audio"). State climbs UNREALIZED, REALIZED, PREFETCHED, STARTED and
 * steps back through stop and deallocate. Media time is counted in microseconds from the system
 * clock while started. getSnapshot builds a PNG from a generated gradient with the clock time
 * drawn on it. commit writes a generated 3GPP or WAV file whose length follows the milliseconds
 * recorded.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

import org.microemu.MIDletBridge;

/**
 * Stand-in for a phone's camera and microphone: the Player that Manager.createPlayer gives for
 * "capture://image", "capture://video" and "capture://audio" in MicroEmulator, where there is no
 * camera. Nothing is captured; what it gives is generated:
 * - VideoControl ("VideoControl", for image and video): the viewfinder's place, size and
 *   visibility are kept; getSnapshot(null) or ("encoding=png") gives a PNG picture, sized as the
 *   display (176x144 until one is set): a colour gradient that shifts with the clock, with the time
 *   (HH:MM:SS) written across it. Other encodings, such as "encoding=jpeg", throw MediaException,
 *   as on a phone that has only PNG.
 * - RecordControl ("RecordControl", for video and audio): commit writes the recording to the record
 *   stream. A video is a 3GPP file ("ftyp" 3gp4 and an "mdat" of one generated 160-byte frame per
 *   100 ms recorded, at most 60 s); a sound is a WAV file (8 kHz, 8-bit mono) of a 440 Hz tone as
 *   long as the recording.
 */
public final class CapturePlayer implements Player {
    private static final int DEFAULT_WIDTH = 176;
    private static final int DEFAULT_HEIGHT = 144;
    private static final long MAX_RECORDING = 60000L;

    private final String locator;
    private final boolean sound;
    private int state = UNREALIZED;
    private final Vector listeners = new Vector();
    private long mediaTime;
    private long startedAt;
    private final Video video;
    private final Recorder record;

    CapturePlayer(String locator) throws MediaException {
        this.locator = locator;
        String device = locator.substring("capture://".length());
        int options = device.indexOf('?');
        if (options >= 0) {
            device = device.substring(0, options);
        }
        boolean camera = device.equals("image") || device.equals("video");
        sound = device.equals("audio");
        if (!camera && !sound) {
            throw new MediaException("No such capture device: " + locator);
        }
        video = camera ? new Video() : null;
        record = device.equals("video") || sound ? new Recorder() : null;
    }

    // ---- Player ----

    public synchronized void realize() throws MediaException {
        checkOpen();
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        synchronized (this) {
            prefetch();
            if (state == STARTED) {
                return;
            }
            state = STARTED;
            startedAt = System.currentTimeMillis();
        }
        notifyListeners(PlayerListener.STARTED, new Long(getMediaTime()));
    }

    public void stop() throws MediaException {
        synchronized (this) {
            checkOpen();
            if (state != STARTED) {
                return;
            }
            mediaTime += (System.currentTimeMillis() - startedAt) * 1000L;
            state = PREFETCHED;
        }
        notifyListeners(PlayerListener.STOPPED, new Long(getMediaTime()));
    }

    public void deallocate() {
        try {
            stop();
        } catch (MediaException e) {
        }
        synchronized (this) {
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
        }
        deallocate();
        synchronized (this) {
            state = CLOSED;
        }
        notifyListeners(PlayerListener.CLOSED, null);
        MIDletBridge.removeMediaPlayer(this);
    }

    /**
     * A live source cannot be moved in time.
     */
    public long setMediaTime(long now) throws MediaException {
        checkOpen();
        throw new MediaException("Cannot set the media time of " + locator);
    }

    public synchronized long getMediaTime() {
        if (state == STARTED) {
            return mediaTime + (System.currentTimeMillis() - startedAt) * 1000L;
        }
        return mediaTime;
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        checkOpen();
        if (sound) {
            return "audio/x-wav";
        }
        return record != null ? "video/3gpp" : "image/png";
    }

    public void setLoopCount(int count) {
        // Any other count is accepted and ignored in this stub. An MMAPI Player plays its media
        // that many times, or for ever on -1.
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        checkOpen();
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        checkOpen();
        listeners.removeElement(listener);
    }

    // ---- Controllable ----

    public Control[] getControls() {
        checkRealized();
        if (video != null && record != null) {
            return new Control[] {video, record};
        }
        return new Control[] {video != null ? (Control) video : (Control) record};
    }

    /**
     * "VideoControl" and "RecordControl", by short or full name; null for any other.
     */
    public Control getControl(String type) {
        checkRealized();
        if (type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")) {
            return video;
        }
        if (type.equals("RecordControl") || type.equals("javax.microedition.media.control.RecordControl")) {
            return record;
        }
        return null;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player closed");
        }
    }

    private void checkRealized() {
        checkOpen();
        if (state == UNREALIZED) {
            throw new IllegalStateException("Player not realized");
        }
    }

    private void notifyListeners(String event, Object data) {
        Vector copy;
        synchronized (listeners) {
            copy = (Vector) listeners.clone();
        }
        for (int i = 0; i < copy.size(); i++) {
            ((PlayerListener) copy.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    // ---- the viewfinder and the snapshot ----

    /**
     * The camera's VideoControl.
     */
    final class Video implements VideoControl {
        private Object container;
        private int width;
        private int height;

        public Object initDisplayMode(int mode, Object container) {
            if (mode != USE_DIRECT_VIDEO || !(container instanceof Canvas)) {
                throw new IllegalArgumentException("Only USE_DIRECT_VIDEO on a Canvas is supported");
            }
            if (this.container != null) {
                throw new IllegalStateException("Display mode already set");
            }
            this.container = container;
            return null;
        }

        public void setDisplayLocation(int x, int y) {
            // The x and y arguments are ignored in this stub. In MMAPI they move the video on its
            // Canvas.
            checkMode();
        }

        public void setDisplaySize(int width, int height) throws MediaException {
            checkMode();
            if (width < 1 || height < 1) {
                throw new IllegalArgumentException("Bad display size " + width + "x" + height);
            }
            this.width = width;
            this.height = height;
        }

        public void setDisplayFullScreen(boolean fullScreen) throws MediaException {
            checkMode();
            if (fullScreen) {
                Canvas canvas = (Canvas) container;
                width = canvas.getWidth();
                height = canvas.getHeight();
            }
        }

        public void setVisible(boolean visible) {
            // The visible argument is ignored in this stub. In MMAPI it shows or hides the video.
            checkMode();
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            checkRealized();
            if (imageType != null && imageType.indexOf("png") < 0) {
                throw new MediaException("Unsupported snapshot encoding: " + imageType);
            }
            int w = width > 0 ? Math.min(Math.max(width, 16), 640) : DEFAULT_WIDTH;
            int h = height > 0 ? Math.min(Math.max(height, 16), 480) : DEFAULT_HEIGHT;
            return encodePng(w, h, picture(w, h, Calendar.getInstance()));
        }

        private void checkMode() {
            if (container == null) {
                throw new IllegalStateException("initDisplayMode not called");
            }
        }
    }

    /**
     * Glyphs of "0"-"9" and ":" in 3x5 pixels: each octal digit is one row of three pixels, top
     * row first.
     */
    private static final int[] GLYPHS = {
        075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717, 002020
    };

    /**
     * RGB pixels: a gradient whose colours move with the seconds, and the time in white with a
     * dark shadow.
     */
    static byte[] picture(int w, int h, Calendar now) {
        int second = now.get(Calendar.SECOND);
        byte[] rgb = new byte[w * h * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 3;
                rgb[i] = (byte) (x * 255 / w);
                rgb[i + 1] = (byte) (y * 255 / h);
                rgb[i + 2] = (byte) ((second * 255 / 59 + (x + y) / 4) & 255);
            }
        }
        String time = two(now.get(Calendar.HOUR_OF_DAY)) + ":" + two(now.get(Calendar.MINUTE)) + ":" + two(second);
        int scale = Math.max(1, w / (time.length() * 4 + 4));
        int left = (w - (time.length() * 4 - 1) * scale) / 2;
        int top = (h - 5 * scale) / 2;
        drawText(rgb, w, h, time, left + 1, top + 1, scale, 0);
        drawText(rgb, w, h, time, left, top, scale, 255);
        return rgb;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static void drawText(byte[] rgb, int w, int h, String text, int left, int top, int scale, int level) {
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            int glyph = GLYPHS[ch == ':' ? 10 : ch - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph >> ((4 - row) * 3 + (2 - col)) & 1) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            int px = left + (c * 4 + col) * scale + dx;
                            int py = top + row * scale + dy;
                            if (px >= 0 && py >= 0 && px < w && py < h) {
                                int i = (py * w + px) * 3;
                                rgb[i] = rgb[i + 1] = rgb[i + 2] = (byte) level;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A PNG file (8-bit RGB, no filter) of the pixels.
     */
    static byte[] encodePng(int w, int h, byte[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            raw.write(rgb, y * w * 3, w * 3);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            zipped.write(buffer, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0d);
        png.write(0x0a);
        png.write(0x1a);
        png.write(0x0a);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, w);
        writeInt(header, h);
        header.write(8);
        header.write(2);
        header.write(0);
        header.write(0);
        header.write(0);
        writeChunk(png, "IHDR", header.toByteArray());
        writeChunk(png, "IDAT", zipped.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = {(byte) type.charAt(0), (byte) type.charAt(1), (byte) type.charAt(2), (byte) type.charAt(3)};
        writeInt(out, data.length);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int n) {
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
    }

    private static void writeIntLE(ByteArrayOutputStream out, int n, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(n >>> (8 * i));
        }
    }

    // ---- the recording ----

    /**
     * The video camera's or microphone's RecordControl.
     */
    final class Recorder implements RecordControl {
        private OutputStream stream;
        private boolean recording;
        private long since;
        private long recorded;

        public synchronized void setRecordStream(OutputStream stream) {
            checkRealized();
            if (stream == null) {
                throw new IllegalArgumentException("stream is null");
            }
            if (recording) {
                throw new IllegalStateException("Recording");
            }
            this.stream = stream;
            recorded = 0;
        }

        public synchronized void startRecord() {
            if (stream == null) {
                throw new IllegalStateException("No record stream");
            }
            if (!recording) {
                // Recording starts at once here, whatever the Player's state. In MMAPI, a Player
                // that is not started puts the recording on standby until it starts.
                recording = true;
                since = System.currentTimeMillis();
            }
        }

        public synchronized void stopRecord() {
            if (recording) {
                recorded += System.currentTimeMillis() - since;
                recording = false;
            }
        }

        public synchronized void commit() throws IOException {
            if (stream == null) {
                throw new IllegalStateException("No record stream");
            }
            stopRecord();
            long length = Math.min(recorded, MAX_RECORDING);
            byte[] file = sound ? wav(length) : video3gp(length);
            OutputStream out = stream;
            stream = null;
            recorded = 0;
            out.write(file);
            out.flush();
        }
    }

    /**
     * A 3GPP file: "ftyp" (3gp4) and an "mdat" of one 160-byte frame per 100 ms, at least one.
     */
    static byte[] video3gp(long millis) {
        int frames = (int) Math.max(1, millis / 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, 24);
        writeAscii(out, "ftyp");
        writeAscii(out, "3gp4");
        writeInt(out, 0);
        writeAscii(out, "3gp4");
        writeAscii(out, "isom");
        writeInt(out, 8 + frames * 160);
        writeAscii(out, "mdat");
        for (int f = 0; f < frames; f++) {
            writeInt(out, f);
            for (int i = 4; i < 160; i++) {
                out.write((i * 7 + f * 13) ^ (f >> 2));
            }
        }
        return out.toByteArray();
    }

    /**
     * A WAV file, 8000 Hz 8-bit mono, of a 440 Hz tone lasting the given time.
     */
    static byte[] wav(long millis) {
        int samples = (int) Math.max(800, millis * 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeIntLE(out, 36 + samples, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeIntLE(out, 16, 4);
        writeIntLE(out, 1, 2);
        writeIntLE(out, 1, 2);
        writeIntLE(out, 8000, 4);
        writeIntLE(out, 8000, 4);
        writeIntLE(out, 1, 2);
        writeIntLE(out, 8, 2);
        writeAscii(out, "data");
        writeIntLE(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }
}
