/*
 * A single reused list for browsing the phone's folders, with a static path and mode flags that
 * stay the same across show calls. show resets the commands and sets the select key by mode: 0
 * opens, 1 selects and 2 saves. It then displays the list and starts a thread that opens the root.
 * Folder changes, refreshes and the open and save actions each run on their own thread.
 * commandAction uses the chosen entry to decide whether to enter a folder or fire an action. OK
 * leaves for the recording form, the preview form or the app's main view.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class FileBrowser extends List implements CommandListener {
    private static FileBrowser instance;
    /**
     * When true, show only displays the busy message and leaves the list as it is.
     */
    public static boolean busy;
    private Command enterCommand;
    private Command okCommand;
    private Command openCommand;
    private Command selectCommand;
    private Command saveCommand;
    /**
     * The mode given to show, 0, 1 or 2; it picks the select command and which branches of
     * commandAction act.
     */
    private int mode;
    /**
     * The folder shown, "/" at the root; it is static, so one path is kept across show calls.
     */
    private static String currentPath;
    private static boolean recordingMode = false;
    private static boolean previewMode = false;
    /**
     * Each runs on a new thread when a file is chosen; when null, choosing a file does nothing.
     */
    public Action openAction;
    public Action saveAction;

    public static FileBrowser getInstance() {
        if (instance == null) {
            instance = new FileBrowser();
        }
        return instance;
    }

    public final void show(String title, int mode) {
        if (busy) {
            App.sessions().showMessage(Strings.busyMessage());
            return;
        }
        // All five commands are removed first so that an earlier mode's select command does not
        // linger; only enter and OK are added back.
        removeCommand(openCommand);
        removeCommand(okCommand);
        removeCommand(enterCommand);
        removeCommand(selectCommand);
        removeCommand(saveCommand);
        addCommand(enterCommand);
        addCommand(okCommand);
        this.mode = mode;
        if (mode == 2) {
            setSelectCommand(saveCommand);
        } else if (mode == 0) {
            setSelectCommand(openCommand);
        } else if (mode == 1) {
            setSelectCommand(selectCommand);
        }
        setTitle(title);
        Display.getDisplay(ViTalk.instance).setCurrent(this);
        // The listing loads off the display thread, so the list appears before its entries do.
        new Thread(new OpenRootTask(this)).start();
    }

    protected FileBrowser() {
        // Selecting an entry fires the select command set below.
        super("", List.IMPLICIT);
        currentPath = "/";
        enterCommand = new Command(Strings.enterLabel(), Command.SCREEN, 1);
        okCommand = new Command(Strings.okLabel(), Command.BACK, 1);
        openCommand = new Command(Strings.openLabel(), Command.OK, 1);
        selectCommand = new Command(Strings.selectLabel(), Command.OK, 1);
        saveCommand = new Command(Strings.saveLabel(), Command.OK, 1);
        setCommandListener(this);
    }

    private void enterDir(String dir) {
        new Thread(new ChangeDirTask(this, dir)).start();
    }

    private void runAction(Action action) {
        if (action != null) {
            new Thread(new RunActionTask(this, action)).start();
        }
    }

    /**
     * For example, "a.png" is a file, while "music/", ".." and "" are not.
     */
    public static boolean isFile(String entry) {
        return (entry != null
                && entry.length() != 0
                && !entry.endsWith("/")
                && !entry.equals(".."));
    }

    public final void commandAction(Command c, Displayable d) {
        // The recording flag is checked before the preview flag, so when both are set the
        // recording form is shown.
        if (c.getLabel().equals(Strings.okLabel())) {
            if (recordingMode) {
                Display.getDisplay(ViTalk.instance).setCurrent(RecordingForm.getInstance());
                return;
            }
            if (previewMode) {
                Display.getDisplay(ViTalk.instance).setCurrent(PreviewForm.getInstance());
                return;
            }
            App.sessions();
            App.resetView();
            return;
        }
        String dir;
        if (c.getLabel().equals(Strings.openLabel())) {
            // Any error while reading the selection, such as index -1 on an empty list, ends the
            // command silently.
            try {
                if (mode != 0) {
                    return;
                }
                dir = getString(getSelectedIndex());
                if (!dir.endsWith("/") && !dir.equals("..")) {
                    runAction(openAction);
                    return;
                }
                enterDir(dir);
                return;
            } catch (Exception e) {
                return;
            }
        }
        String dir2;
        if (c.getLabel().equals(Strings.enterLabel())) {
            try {
                dir2 = getString(getSelectedIndex());
                // In save mode, enter only opens folders; a file is written only through the save
                // command.
                if (mode == 2) {
                    if (!dir2.endsWith("/") && !dir2.equals("..")) {
                        return;
                    }
                    enterDir(dir2);
                    return;
                }
                if (!dir2.endsWith("/") && !dir2.equals("..")) {
                    runAction(saveAction);
                    return;
                }
                enterDir(dir2);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Save acts only in mode 2 and select only in mode 1; any other pairing has no effect.
        if (c.getLabel().equals(Strings.saveLabel())) {
            if (mode == 2) {
                runAction(saveAction);
                return;
            }
        } else if (c.getLabel().equals(Strings.selectLabel()) && mode == 1) {
            runAction(openAction);
        }
    }

    public final String getSelectedPath(boolean withFileProtocol) {
        String selected = getString(getSelectedIndex());
        if (selected.endsWith("/") || selected.equals("..")) {
            return null;
        }
        if (withFileProtocol) {
            return new StringBuffer("file:///").append(currentPath).append(selected).toString();
        }
        return selected;
    }

    /**
     * The URL of the folder shown, or "/" at the root, where no folder is chosen yet.
     */
    public static String currentUri() {
        if ("/".equals(currentPath)) {
            return "/";
        }
        return new StringBuffer("file:///").append(currentPath).toString();
    }

    public final void refreshList() {
        // Reloads the entries on a new thread and returns at once.
        new Thread(new RefreshListTask(this)).start();
    }

    public static void setRecordingMode(boolean enable) {
        recordingMode = enable;
    }

    public static void setPreviewMode(boolean enable) {
        previewMode = enable;
    }

    /**
     * Changes the shared folder without reloading the list; refreshList shows its entries.
     */
    static void setCurrentPath(String path) {
        currentPath = path;
    }

    static String currentPath() {
        return currentPath;
    }
}
