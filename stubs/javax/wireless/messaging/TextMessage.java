package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR-120) TextMessage: the member the program calls (SmsSendTask).
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
