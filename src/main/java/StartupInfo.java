/**
 * What the program was started with, for Protocol.sendAppStarted() to send (packet 50/2). Null means
 * nothing to report, and push() then sends nothing. Nothing sets it or calls push() at present.
 */
public final class StartupInfo {
    /**
     * Public and static, so one value is shared by the whole program.
     */
    public static String appStarted;
}
