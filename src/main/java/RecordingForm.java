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
	private String filePath = "";

	public static final RecordingForm getInstance() {
		if (instance == null) {
			instance = new RecordingForm();
		}
		return instance;
	}

	public RecordingForm() {
		super(Strings.recordVideo());

		String[] contentTypes = getSupportedVideoTypes();
		contentTypes_ = new ChoiceGroup(Strings.format(), Choice.EXCLUSIVE,
				contentTypes, null);

		name_ = new TextField(Strings.fileName(), "", 1024, TextField.ANY);

		append(contentTypes_);
		append(name_);
		previewCommand_ = new Command(Strings.preview(), Command.SCREEN, 1);
		saveCommand_ = new Command(Strings.save(), Command.SCREEN, 1);
		uploadCommand_ = new Command(Strings.upload(), Command.OK, 0);
		backCommand_ = new Command(Strings.back(), Command.CANCEL, 0);

		addCommand(previewCommand_);
		addCommand(saveCommand_);
		addCommand(uploadCommand_);
		addCommand(backCommand_);
		setCommandListener(this);
	}

	/**
	 * The default file name is the current time in whole seconds, e.g. 1700000000123 ms gives
	 * "1700000000".
	 */
	public final void setRecordingTitle(String title) {
		String fileName_ = "";

		title_ = title;
		long id = System.currentTimeMillis();
		String time = String.valueOf(id / 1000);
		fileName_ = time;
		name_.setString(fileName_);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c.getLabel().equals(Strings.back())) {
			FileSystem.setRecordingMode(false);
			App.getInstance();
			App.showMainScreen();
		} else if (c == uploadCommand_) {
			boolean fileNameValid = false;
			String fileName = name_.getString();
			// A name is valid only when non-empty and free of every character in
			// PhotoItem.invalidChars.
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
				FileSystem.setRecordingMode(true);
				App.getInstance();
				App.showMainScreen();
				InputHandler.reset();
				FileSystem session = FileSystem.getInstance();
				// The path must be computed before the folder browser opens, since UploadTask
				// reads it later.
				updateFilePath();
				Storage uploader;

				try {
					uploader = Storage.create();
				} catch (ClassNotFoundException cnfe) {
					App.getInstance().showMessage("Vitalk", Strings.fileApiUnsupported(), true);
					return;
				}
				// UploadTask writes the recording once the user picks a folder.
				session.saveAction = new UploadTask(this, session, uploader);
				session.show(Strings.selectFolder(), 2);
			}
		} else if (c.getLabel().equals(Strings.save())) {
			updateFilePath();
			// toByteArray never returns null, so an empty recording is offered as zero bytes rather
			// than reaching the alert branch.
			byte[] picBytes = CameraCanvas2.getInstance().recordedData
					.toByteArray();
			if (picBytes != null) {
				if (App.instance.attachment == null) {
					App.instance.attachment = new Attachment();
				}
				App.getInstance().attachment.confirmReceive(picBytes, filePath, title_);
			} else {
				Alert alert = new Alert(Strings.error(), Strings.noRecording(), null,
						AlertType.ERROR);
				Display.getDisplay(ViTalk.instance).setCurrent(alert);
			}
		} else if (c == previewCommand_) {
			byte[] content = CameraCanvas2.getInstance().recordedData
					.toByteArray();
			updateFilePath();
			if (content != null) {
				PreviewForm.filePath = filePath;
				PreviewForm.content = content;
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
	 * Path is the trimmed name plus an extension from the selected type, e.g. "clip" with
	 * "video/3gpp" gives "clip.3gp".
	 */
	private void updateFilePath() {
		String fileName_ = name_.getString().trim();
		String contentType_ = contentTypes_
				.getString(contentTypes_.getSelectedIndex()).toString().trim();
		String fileExtension_ = getFileExtension(contentType_);
		filePath = fileName_ + fileExtension_;
	}

	/**
	 * Splits on "/" and uses the second part, so a type without "/" throws
	 * ArrayIndexOutOfBoundsException. Unknown subtypes become "." plus the lowercased subtype,
	 * e.g. "video/avi" gives ".avi".
	 */
	public static String getFileExtension(String contentType) {
		final String SEPARATOR = "/";
		final String extensions[] = { ".mpg", ".3gp", ".3g2", ".mp4" };
		// We must split the content type string to get the sub-type
		String subtype = "";
		String s_buf = contentType;
		Vector vStr = new Vector();
		String sep = SEPARATOR;
		int i = s_buf.indexOf(sep);
		while (i >= 0) {
			vStr.addElement(s_buf.substring(0, i));
			s_buf = s_buf.substring(i + sep.length());
			i = s_buf.indexOf(sep);
		}
		vStr.addElement(s_buf);
		String s[] = new String[vStr.size()];
		if (vStr.size() > 0) {
			for (int k = 0; k < vStr.size(); k++) {
				s[k] = (String) vStr.elementAt(k);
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
	 * Keeps types starting with "video" case-insensitively; entries exactly five characters long
	 * are skipped, so a bare "video" is excluded.
	 */
	public static String[] getSupportedVideoTypes() {
		String[] allContentTypes = Manager.getSupportedContentTypes(null);
		int[] map = new int[allContentTypes.length];
		int mapIdx = 0;
		for (int i = 0; i < allContentTypes.length; i++) {
			int length = allContentTypes[i].length();
			if (length == 5) {
				continue;
			}
			// Types shorter than five characters make substring throw.
			String prefix = allContentTypes[i].substring(0, 5);
			if (prefix.equalsIgnoreCase("video")) {
				map[mapIdx] = i;
				mapIdx++;
			}
		}
		String[] contentTypes = new String[mapIdx];
		for (int i = 0; i < mapIdx; i++) {
			contentTypes[i] = allContentTypes[map[i]];
		}
		return contentTypes;
	}

	static String getFilePath(RecordingForm form) {
		return form.filePath;
	}

	// fields
	private ChoiceGroup contentTypes_;

	private TextField name_;

	private Command previewCommand_;

	private Command saveCommand_;

	private Command uploadCommand_;

	private Command backCommand_;

	private static RecordingForm instance;

	private static String title_ = "";

}
