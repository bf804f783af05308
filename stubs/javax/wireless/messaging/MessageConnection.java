package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the WMA (JSR-120) MessageConnection: the members the program calls (SmsSendTask).
 * Connector.open("sms://…") gives one in MicroEmulator through org.microemu.cldc.sms.Connection.
 */
public interface MessageConnection extends Connection {
    /**
     * A new message of the given type; "text" gives a TextMessage.
     */
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
