/*
 * Screen for naming and handling a recorded video: the user picks a video content type and a file
 * name, then previews, sends or saves the bytes held by the camera canvas. Every one of those
 * paths first rebuilds recordingName from the current name and type. Saving checks the name,
 * switches the file browser to recording mode and hands a SaveRecordingAction to the browser. The
 * recipient comes from prepare and is kept in a static field.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;

public final class RecordingForm extends Form implements CommandListener {
	/**
	 * Rebuilt by updateRecordingName before each use and read by other classes through
	 * getRecordingName.
	 */
	private String recordingName = "";

	/**
	 * Lazily creates the shared form. The constructor is public too, and a form built that way is
	 * never stored here.
	 */
	public static final RecordingForm getInstance() {
		if (instance == null) {
			instance = new RecordingForm();
		}
		return instance;
	}

	public RecordingForm() {
		super(Strings.recordVideo());

		// The choices come only from the platform's video content types, in the order the platform
		// lists them.
		String[] contentTypes = getSupportedVideoTypes();
		typeChoice = new ChoiceGroup(Strings.format(), Choice.EXCLUSIVE,
				contentTypes, null);

		nameField = new TextField(Strings.fileName(), "", 1024, TextField.ANY);

		append(typeChoice);
		append(nameField);
		// Back and the command labelled save are matched by label in commandAction, while the
		// other two are matched by identity. Note that sendCommand carries the save label and
		// saveCommand carries the upload label.
		previewCommand = new Command(Strings.preview(), Command.SCREEN, 1);
		sendCommand = new Command(Strings.save(), Command.SCREEN, 1);
		saveCommand = new Command(Strings.upload(), Command.OK, 0);
		backCommand = new Command(Strings.back(), Command.CANCEL, 0);

		addCommand(previewCommand);
		addCommand(sendCommand);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Stores chatName as the recipient for later sends and fills in a default name of whole
	 * seconds since the epoch. For example, 1700000000123 ms becomes "1700000000".
	 */
	public final void prepare(String chatName) {
		String fileName = "";

		recipient = chatName;
		long id = System.currentTimeMillis();
		String time = String.valueOf(id / 1000);
		fileName = time;
		nameField.setString(fileName);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c.getLabel().equals(Strings.back())) {
			FileBrowser.setRecordingMode(false);
			App.getInstance();
			App.showMainScreen();
		} else if (c == saveCommand) {
			// A name is accepted only if it is non-empty and contains none of the characters in
			// PhotoItem.invalidChars. The check runs on the untrimmed text.
			boolean fileNameValid = false;
			String fileName = nameField.getString();
			if (fileName != null && fileName.length() > 0) {
				fileNameValid = true;
				for (int i = 0; i < PhotoItem.invalidChars.length; ++i) {
					if (fileName.indexOf(PhotoItem.invalidChars[i]) >= 0) {
						fileNameValid = false;
						break;
					}
				}
			}
			if (!fileNameValid) {
				App.getInstance();
				App.showMessage("Vitalk", Strings.invalidFileName(), true);
			} else {
				// Recording mode is set before the main screen is shown and the browser is opened
				// in mode 2.
				FileBrowser.setRecordingMode(true);
				App.getInstance();
				App.showMainScreen();
				InputHandler.reset();
				FileBrowser fileBrowser = FileBrowser.getInstance();
				// The path must be computed before the folder browser opens, since SaveRecordingAction
				// reads it later.
				updateRecordingName();
				Storage storage;

				// If Storage.create throws ClassNotFoundException, the user is told and no folder
				// browser opens.
				try {
					storage = Storage.create();
				} catch (ClassNotFoundException cnfe) {
					App.getInstance().showMessage("Vitalk", Strings.fileApiUnsupported(), true);
					return;
				}
				// SaveRecordingAction writes the recording once the user picks a folder.
				fileBrowser.saveAction = new SaveRecordingAction(this, fileBrowser, storage);
				fileBrowser.show(Strings.selectFolder(), 2);
			}
		} else if (c.getLabel().equals(Strings.save())) {
			updateRecordingName();
			// toByteArray never returns null, so an empty recording is offered as zero bytes rather
			// than reaching the alert branch.
			byte[] recording = VideoCameraCanvas.getInstance().recordedData
					.toByteArray();
			if (recording != null) {
				if (App.instance.attachment == null) {
					App.instance.attachment = new Attachment();
				}
				App.getInstance().attachment.confirmSendFile(recording, recordingName, recipient);
			} else {
				Alert alert = new Alert(Strings.error(), Strings.noRecording(), null,
						AlertType.ERROR);
				Display.getDisplay(ViTalk.instance).setCurrent(alert);
			}
		} else if (c == previewCommand) {
			byte[] content = VideoCameraCanvas.getInstance().recordedData
					.toByteArray();
			updateRecordingName();
			if (content != null) {
				// These static fields are filled in before the PreviewForm is built and shown.
				PreviewForm.recordingName = recordingName;
				PreviewForm.recordingData = content;
				PreviewForm.fromCamera = true;
				PreviewForm form = new PreviewForm();
				Display.getDisplay(ViTalk.instance).setCurrent(form);
			} else {
				Alert alert = new Alert(Strings.error(), Strings.noRecording(), null, AlertType.ERROR);
				Display.getDisplay(ViTalk.instance).setCurrent(alert);
			}

		}
	}

	/**
	 * The recording name is the trimmed name plus an extension from the selected type, e.g. "clip" with
	 * "video/3gpp" gives "clip.3gp".
	 */
	private void updateRecordingName() {
		// For example, a name of "  clip " with the type "video/3gpp" gives "clip.3gp".
		String fileName = nameField.getString().trim();
		String contentType = typeChoice
				.getString(typeChoice.getSelectedIndex()).toString().trim();
		String fileExtension = getFileExtension(contentType);
		recordingName = fileName + fileExtension;
	}

	/**
	 * Splits the type on "/" and takes the second part as the subtype. Four subtypes map to fixed
	 * extensions, and any other subtype becomes "." plus its lower-case form, so "video/x-msvideo"
	 * gives ".x-msvideo". The input must contain at least one "/".
	 */
	public static String getFileExtension(String contentType) {
		final String SEPARATOR = "/";
		final String extensions[] = { ".mpg", ".3gp", ".3g2", ".mp4" };
		// We must split the content type string to get the sub-type
		String subtype = "";
		String rest = contentType;
		Vector partList = new Vector();
		String sep = SEPARATOR;
		int i = rest.indexOf(sep);
		while (i >= 0) {
			partList.addElement(rest.substring(0, i));
			rest = rest.substring(i + sep.length());
			i = rest.indexOf(sep);
		}
		partList.addElement(rest);
		String s[] = new String[partList.size()];
		if (partList.size() > 0) {
			for (int k = 0; k < partList.size(); k++) {
				s[k] = (String) partList.elementAt(k);
			}
		}
		subtype = s[1];
		if (subtype.equalsIgnoreCase("mpeg")) {
			return extensions[0];
		} else if (subtype.equalsIgnoreCase("3gpp")) {
			return extensions[1];
		} else if (subtype.equalsIgnoreCase("3gpp2")) {
			return extensions[2];
		} else if (subtype.equalsIgnoreCase("mpeg4")) {
			return extensions[3];
		} else {
			return "." + subtype.toLowerCase();
		}
	}

	/**
	 * Keeps each type whose first five characters equal "video", ignoring case. For example,
	 * "video/mp4" is kept and "audio/amr" is dropped. The matching indexes are gathered first so
	 * the result array can be sized exactly to the match count.
	 */
	public static String[] getSupportedVideoTypes() {
		String[] allContentTypes = Manager.getSupportedContentTypes(null);
		int[] videoIndexes = new int[allContentTypes.length];
		int videoCount = 0;
		for (int i = 0; i < allContentTypes.length; i++) {
			int length = allContentTypes[i].length();
			// A type of exactly five characters is skipped because it has no subtype after the
			// prefix.
			if (length == 5) {
				continue;
			}
			String prefix = allContentTypes[i].substring(0, 5);
			if (prefix.equalsIgnoreCase("video")) {
				videoIndexes[videoCount] = i;
				videoCount++;
			}
		}
		String[] contentTypes = new String[videoCount];
		for (int i = 0; i < videoCount; i++) {
			contentTypes[i] = allContentTypes[videoIndexes[i]];
		}
		return contentTypes;
	}

	/**
	 * Static accessor that lets other classes read the name built by the last updateRecordingName
	 * call.
	 */
	static String getRecordingName(RecordingForm form) {
		return form.recordingName;
	}

	// fields
	private ChoiceGroup typeChoice;

	private TextField nameField;

	private Command previewCommand;

	private Command sendCommand;

	private Command saveCommand;

	private Command backCommand;

	private static RecordingForm instance;

	/**
	 * Static, so the value set by prepare is shared by every RecordingForm.
	 */
	private static String recipient = "";

}
