/**
 * Builds and validates the account sign-up form and keeps the user's entries across a retry.
 * showForm rebuilds every input and, when given suggested IDs, refills them from the saved values.
 * submit checks the ID, password, full name and birth year in turn and stops at the first failure,
 * focusing that field. It then resolves loginName and opens a confirm dialog, setting
 * ConfirmRegistrationAction as the app's pending action. That action writes the entries back into
 * the saved fields before sending them.
 */
public final class RegistrationForm extends RadioGroup {
	TextInput friendIdField;
	/**
	 * Compared against the lower-cased ID, so "Admin" also matches "admin"; every entry is
	 * lower-case.
	 */
	private static String[] reservedNames = { "admin", "administrator", "root", "system", "visky", "vitalk", "yahoo" };
	public TextInput idField;
	private ChoiceWidget suggestionChoice;
	public TextInput newPasswordField;
	private TextInput confirmPasswordField;
	private TextInput fullNameField;
	private TextInput yearOfBirthField;
	private ChoiceWidget genderChoice;
	private ChoiceWidget provinceChoice;
	/**
	 * The saved entries below are filled by ConfirmRegistrationAction and restored by showForm
	 * when suggestions are given.
	 */
	private String username;
	public String password;
	private String fullName;
	private String birthYearText;
	
	private int genderIndex;
	private int provinceIndex;
	/**
	 * Set by submit; this is the name ConfirmRegistrationAction sends, and it can differ from the
	 * typed ID.
	 */
	public String loginName;
	/**
	 * Set by submit's parse and sent as the birth year.
	 */
	int birthYear = 0;
	
	/**
	 * The left key closes the form and the right key submits it.
	 */
	public RegistrationForm() {
		screenTitle = Strings.registerTitle();
		leftKey = new KeyCommand(Strings.closeLabel(), new CloseRegistrationAction(this));
		rightKey = new KeyCommand(Strings.registerLabel(), new SubmitRegistrationAction(this));
	}
	
	public final void showForm(String[] suggestions) {
		// Old widgets are removed and their references dropped before the rebuild, so no stale
		// field outlives a call.
		clearItems();
        idField = null;
        suggestionChoice = null;
        newPasswordField = null;
        confirmPasswordField = null;
        fullNameField = null;
        yearOfBirthField = null;
        genderChoice  = null;
        provinceChoice = null;
        System.gc();
        computeLayout();
		idField = KeyCommand.createInput(this, "Vitalk ID: (*)", 0);
		
		// Suggestions mean the server proposed other IDs, so a choice list of them is added below
		// the ID field.
		if (suggestions != null) {
			suggestionChoice = KeyCommand.createChoice(this, Strings.suggestedIdsLabel(), suggestions);
		} else {
		    suggestionChoice = null;
		}
		
		newPasswordField = KeyCommand.createInput(this, Strings.passwordLabel() + ": (*)", 2);
   		confirmPasswordField = KeyCommand.createInput(this, Strings.confirmPasswordLabel() + ": (*)", 2);
   		fullNameField = KeyCommand.createInput(this, Strings.fullNameLabel() + "(*)", 0);
        // The selected index of this list is sent as the province code, so reordering or inserting
        // names changes the code sent. The last two entries are "other" and "abroad".
        provinceChoice = KeyCommand.createChoice(this, Strings.provinceLabel() + ": (*)", new String[] {"Hồ Chí Minh" ,"An Giang", "Bà Rịa-Vũng Tàu", "Bạc Liêu", "Bắc Kạn", "Bắc Giang", "Bắc Ninh", "Bến Tre", 
        "Bình Dương", "Bình Định", "Bình Phước", "Bình Thuận", "Cà Mau", "Cao Bằng", "Cần Thơ", "Đà Nẵng", "Đắk Lắk", "Đăk Nông", "Điện Biên", "Đồng Nai",
        "Đồng Tháp", "Gia Lai", "Hà Giang", "Hà Nam", "Hà Nội", "Hà Tĩnh", "Hải Dương", "Hải Phòng", "Hậu Giang", "Hòa Bình", "Hưng Yên", "Khánh Hòa",
        "Kiên Giang", "Kon Tum", "Lai Châu", "Lâm Đồng", "Lạng Sơn", "Lào Cai", "Long An", "Nam Định",
        "Nghệ An", "Ninh Bình", "Ninh Thuận", "Phú Thọ", "Phú Yên", "Quảng Bình", "Quảng Nam", "Quảng Ngãi", "Quảng Ninh", "Quảng Trị",
        "Sóc Trăng", "Sơn La", "Tây Ninh", "Thái Bình", "Thái Nguyên", "Thanh Hóa", "Thừa Thiên-Huế",
        "Tiền Giang", "Trà Vinh", "Tuyên Quang", "Vĩnh Long", "Vĩnh Phúc", "Yên Bái", Strings.otherProvinceLabel(), Strings.abroadLabel()});
   		 yearOfBirthField = KeyCommand.createInput(this, Strings.birthYearLabel() + " (*)", 1);
        genderChoice = KeyCommand.createChoice(this, Strings.genderLabel() + " (*)", new String[] { Strings.maleLabel(), Strings.femaleLabel() }); 
        friendIdField = KeyCommand.createInput(this, Strings.friendIdLabel(), 0);
        
        // Refills only on the suggestion path; a plain call leaves every field empty.
        if (suggestions != null) {
        	idField.setText(username);
        	newPasswordField.setText(password);
        	confirmPasswordField.setText(password);
        	fullNameField.setText(fullName);
        	yearOfBirthField.setText(birthYearText);
        	genderChoice.setIndex(genderIndex);
        	provinceChoice.setIndex(provinceIndex);
        }
		selectItem(idField);
	}

	/**
	 * Returns to the home screen with a slide and closes this form.
	 */
	protected final void onBack() {
		App app = App.getInstance();
		app.addScreen(app.homeScreen);
		app.showScreen(app.homeScreen);
		app.homeScreen.startSlide(1);
		app.closeScreen(this);
	}

	public final void submit() {
		// Each failed check shows a message where one exists, focuses the offending field and ends
		// the call.
		int idCheck = TextUtil.validateId(idField.getText());
		if (idCheck == TextUtil.ID_INVALID) {
			App.getInstance().showMessage("ID" + Strings.invalidSuffix(), null, 1);
			selectItem(idField);
		} else if (idCheck == TextUtil.ID_BAD_CHARACTERS) {
			App.getInstance().showMessage(Strings.idCharactersMessage(), null, 1);
			selectItem(idField);
		} else if (idCheck == TextUtil.ID_BAD_FORMAT) {
			App.getInstance().showMessage(Strings.idFormatMessage(), null, 1);
			selectItem(idField);
		} else {
			// A reserved ID is rejected and the field is cleared.
			for (int i = 0; i < reservedNames.length; i++) {
				if (reservedNames[i].equals(idField.getText().toLowerCase())) {
					App.getInstance().showMessage(Strings.reservedIdMessage(), null, 1);
					idField.setText("");
					selectItem(idField);
					return;
				}
			}
			
			// Accepts 6 to 64 characters inclusive: a 5-character password fails here, a
			// 6-character one passes.
			if (newPasswordField.getText().length() < 6 || newPasswordField.getText().length() > 64) {
				App.getInstance().showMessage(Strings.passwordLabel() + Strings.invalidSuffix(), null, 1);
				selectItem(newPasswordField);
			} else if (newPasswordField.getText().equals("") || confirmPasswordField.getText().equals("") || !newPasswordField.getText().equals(confirmPasswordField.getText())) {
				App.getInstance().showMessage(Strings.passwordMismatchMessage(), null, 1);
				selectItem(newPasswordField);
			} else if (fullNameField.getText().trim().equals("")) {
				selectItem(fullNameField);
			} else {
				try {
					// Accepts 1800 to 2010 inclusive; non-numeric text throws and only moves
					// focus, with no message.
					birthYear = Integer.parseInt(yearOfBirthField.getText());
					if (birthYear < 1800 || birthYear > 2010) {
						App.getInstance().showMessage(Strings.birthYearRangeMessage(), null, 1);
						selectItem(yearOfBirthField);
						return;
					}
				} catch (Exception e) {
					selectItem(yearOfBirthField);
					return;
				}
				// Lower-cases the ID in the field itself, so the comparison with the saved
				// username and the value sent are both lower-case.
				idField.setText(idField.getText().toLowerCase());
				// If the ID is unchanged from the last confirmed attempt, the selected suggestion
				// is used, falling back to that ID when nothing is selected. Otherwise the newly
				// typed ID is used.
				if (username != null && username.equals(idField.getText())) {
					if (suggestionChoice != null) {
						loginName = suggestionChoice.getSelected();
						if (loginName == null)
							loginName = username;
					} else {
						loginName = username;
					}
				} else {
					loginName = idField.getText();
				}
				// The dialog's back key runs CancelRegistrationAction; the confirm step is held as
				// the app's pendingAction.
				App.getInstance().showDialog(Strings.confirmRegisterMessage(), null, new KeyCommand(Strings.backLabel(), new CancelRegistrationAction(this)), null).showIcon = true;
				App.getInstance().pendingAction = new ConfirmRegistrationAction(this);
			}
		}
	}

	void setUsername(String username) {
		this.username = username;
	}

	TextInput getFullNameField() {
		return fullNameField;
	}

	void setFullName(String fullName) {
		this.fullName = fullName;
	}

	TextInput getYearOfBirthField() {
		return yearOfBirthField;
	}

	void setBirthYearText(String birthYearText) {
		this.birthYearText = birthYearText;
	}

	ChoiceWidget getGenderChoice() {
		return genderChoice;
	}

	void setGenderIndex(int genderIndex) {
		this.genderIndex = genderIndex;
	}

	ChoiceWidget getProvinceChoice() {
		return provinceChoice;
	}

	void setProvinceIndex(int provinceIndex) {
		this.provinceIndex = provinceIndex;
	}
}
