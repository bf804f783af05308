package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS sender (WMA, JSR-120), which MicroEmulator 2.0.4 lacks.
 * MicroEmulator's Connector opens "sms://…" by loading org.microemu.cldc.sms.Connection (this
 * class) and calling open(name). Nothing leaves the machine: every sent text message is recorded
 * where a test or a person can read it: appended as one line "to&lt;TAB&gt;text" (UTF-8; a
 * backslash, tab or line break in the text is written as \\, \t or \n) to the file named by the
 * system property "vitalk.sms.log", by default vitalk-sms.log in the temp directory
 * ("java.io.tmpdir").
 * "to" is the address without "sms://", e.g. "+84901234567" or "8x77:5000".
 */
public class Connection implements ClosedConnection {
    /**
     * The system property that names the log file.
     */
    public static final String LOG_PROPERTY = "vitalk.sms.log";

    public javax.microedition.io.Connection open(String name) throws IOException {
        return new SmsConnection(name);
    }

    /**
     * The log file: the "vitalk.sms.log" property, or vitalk-sms.log in the temp directory.
     */
    public static File logFile() {
        String name = System.getProperty(LOG_PROPERTY);
        if (name == null || name.length() == 0) {
            return new File(System.getProperty("java.io.tmpdir"), "vitalk-sms.log");
        }
        return new File(name);
    }

    static void record(String to, String text) throws IOException {
        synchronized (Connection.class) {
            StringBuffer line = new StringBuffer(to).append('\t');
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\\') {
                    line.append("\\\\");
                } else if (c == '\t') {
                    line.append("\\t");
                } else if (c == '\n') {
                    line.append("\\n");
                } else if (c != '\r') {
                    line.append(c);
                }
            }
            line.append('\n');
            OutputStream out = new FileOutputStream(logFile(), true);
            try {
                out.write(line.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    /**
     * "sms://+849…" gives "+849…".
     */
    static String stripScheme(String address) {
        if (address == null) {
            return "";
        }
        if (address.startsWith("sms://")) {
            return address.substring(6);
        }
        if (address.startsWith("sms:")) {
            return address.substring(4);
        }
        return address;
    }

    /**
     * One opened "sms://…" connection.
     */
    static final class SmsConnection implements MessageConnection {
        private final String address;
        private boolean closed;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            // WMA also accepts "binary" and "multipart" as types; this stub throws
            // IllegalArgumentException for any type but "text".
            if (!"text".equals(type)) {
                throw new IllegalArgumentException("Only text messages are supported: " + type);
            }
            SmsText message = new SmsText();
            message.setAddress(address);
            return message;
        }

        public void send(Message message) throws IOException {
            if (closed) {
                throw new IOException("Connection closed");
            }
            if (!(message instanceof SmsText)) {
                throw new IllegalArgumentException("Not a message of this connection");
            }
            SmsText text = (SmsText) message;
            String to = stripScheme(text.address);
            if (to.length() == 0) {
                throw new IllegalArgumentException("No address");
            }
            record(to, text.payload == null ? "" : text.payload);
        }

        public void close() {
            closed = true;
        }
    }

    /**
     * A text message made by newMessage("text").
     */
    static final class SmsText implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.payload = text;
        }
    }
}
