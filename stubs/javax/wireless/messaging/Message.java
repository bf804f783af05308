package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR-120) Message, which no MicroEmulator 2.0.4 jar has: the member the
 * program calls (SmsSendTask).
 */
public interface Message {
    /**
     * The destination, such as "sms://+84901234567".
     */
    void setAddress(String address);
}
