/**
 * What the program was started with, reported after login by ThemeImage.push() (packet 50/2).
 * Null means nothing to report, and push() then sends nothing.
 */
public final class StartupInfo {
    public static String appStarted;
}
