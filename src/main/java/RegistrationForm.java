public final class RegistrationForm extends RadioGroup {
	TextInput nameField;
	private static String[] reservedNames = { "admin", "administrator", "root", "system", "visky", "vitalk", "yahoo" };
	public TextInput idField;
	private ChoiceWidget regionChoice;
	public TextInput confirmField;
	private TextInput passwordField;
	private TextInput birthYearField;
	private TextInput genderField;
	private ChoiceWidget countryChoice;
	private ChoiceWidget regionList;
	private String username;
	public String emailAddress;
	private String fullName;
	private String location;
	
	private int countryIndex;
	private int regionIndex;
	public String loginName;
	int birthYear = 0;
	
	public RegistrationForm() {
		screenTitle = Strings.registerTitle();
		leftKey = new KeyCommand(Strings.closeLabel(), new ShowFormAction(this));
		rightKey = new KeyCommand(Strings.registerLabel(), new SubmitAction2(this));
	}
	
	public final void showForm(String[] prefillData) {
		clearItems();
        idField = null;
        regionChoice = null;
        confirmField = null;
        passwordField = null;
        birthYearField = null;
        genderField = null;
        countryChoice  = null;
        regionList = null;
        System.gc();
        computeLayout();
		idField = KeyCommand.createInput(this, "Vitalk ID: (*)", 0);
		
		if (prefillData != null) {
			regionChoice = KeyCommand.createChoice(this, Strings.accountLabel(), prefillData);
		} else {
		    regionChoice = null;
		}
		
		confirmField = KeyCommand.createInput(this, Strings.passwordLabel() + ": (*)", 2);
   		passwordField = KeyCommand.createInput(this, Strings.confirmPasswordLabel() + ": (*)", 2);
   		birthYearField = KeyCommand.createInput(this, Strings.fullNameLabel() + "(*)", 0);
        regionList = KeyCommand.createChoice(this, Strings.provinceLabel() + ": (*)", new String[] {"Hồ Chí Minh" ,"An Giang", "Bà Rịa-Vũng Tàu", "Bạc Liêu", "Bắc Kạn", "Bắc Giang", "Bắc Ninh", "Bến Tre", 
        "Bình Dương", "Bình Định", "Bình Phước", "Bình Thuận", "Cà Mau", "Cao Bằng", "Cần Thơ", "Đà Nẵng", "Đắk Lắk", "Đăk Nông", "Điện Biên", "Đồng Nai",
        "Đồng Tháp", "Gia Lai", "Hà Giang", "Hà Nam", "Hà Nội", "Hà Tĩnh", "Hải Dương", "Hải Phòng", "Hậu Giang", "Hòa Bình", "Hưng Yên", "Khánh Hòa",
        "Kiên Giang", "Kon Tum", "Lai Châu", "Lâm Đồng", "Lạng Sơn", "Lào Cai", "Long An", "Nam Định",
        "Nghệ An", "Ninh Bình", "Ninh Thuận", "Phú Thọ", "Phú Yên", "Quảng Bình", "Quảng Nam", "Quảng Ngãi", "Quảng Ninh", "Quảng Trị",
        "Sóc Trăng", "Sơn La", "Tây Ninh", "Thái Bình", "Thái Nguyên", "Thanh Hóa", "Thừa Thiên-Huế",
        "Tiền Giang", "Trà Vinh", "Tuyên Quang", "Vĩnh Long", "Vĩnh Phúc", "Yên Bái", Strings.otherProvinceLabel(), Strings.abroadLabel()});
   		 genderField = KeyCommand.createInput(this, Strings.birthYearLabel() + " (*)", 1);
        countryChoice = KeyCommand.createChoice(this, Strings.genderLabel() + " (*)", new String[] { Strings.maleLabel(), Strings.femaleLabel() }); 
        nameField = KeyCommand.createInput(this, Strings.nameLabel(), 0);
        
        if (prefillData != null) {
        	idField.setText(username);
        	confirmField.setText(emailAddress);
        	passwordField.setText(emailAddress);
        	birthYearField.setText(fullName);
        	genderField.setText(location);
        	countryChoice.setIndex(countryIndex);
        	regionList.setIndex(regionIndex);
        }
		selectItem(idField);
	}

	protected final void onBack() {
		App app = App.getInstance();
		app.addScreen(app.homeScreen);
		app.showScreen(app.homeScreen);
		app.homeScreen.startSlide(1);
		app.closeScreen(this);
	}

	public final void submit() {
		int f = TextUtil.validateId(idField.getText());
		if (f == TextUtil.ID_INVALID) {
			App.getInstance().showMessage("ID" + Strings.invalidSuffix(), null, 1);
			selectItem(idField);
		} else if (f == TextUtil.ID_BAD_CHARACTERS) {
			App.getInstance().showMessage(Strings.idCharactersMessage(), null, 1);
			selectItem(idField);
		} else if (f == TextUtil.ID_BAD_FORMAT) {
			App.getInstance().showMessage(Strings.idFormatMessage(), null, 1);
			selectItem(idField);
		} else {
			for (int i = 0; i < reservedNames.length; i++) {
				if (reservedNames[i].equals(idField.getText().toLowerCase())) {
					App.getInstance().showMessage(Strings.reservedIdMessage(), null, 1);
					idField.setText("");
					selectItem(idField);
					return;
				}
			}
			
			if (confirmField.getText().length() < 6 || confirmField.getText().length() > 64) {
				App.getInstance().showMessage(Strings.passwordLabel() + Strings.invalidSuffix(), null, 1);
				selectItem(confirmField);
			} else if (confirmField.getText().equals("") || passwordField.getText().equals("") || !confirmField.getText().equals(passwordField.getText())) {
				App.getInstance().showMessage(Strings.passwordMismatchMessage(), null, 1);
				selectItem(confirmField);
			} else if (birthYearField.getText().trim().equals("")) {
				selectItem(birthYearField);
			} else {
				try {
					birthYear = Integer.parseInt(genderField.getText());
					if (birthYear < 1800 || birthYear > 2010) {
						App.getInstance().showMessage(Strings.birthYearRangeMessage(), null, 1);
						selectItem(genderField);
						return;
					}
				} catch (Exception e) {
					selectItem(genderField);
					return;
				}
				idField.setText(idField.getText().toLowerCase());
				if (username != null && username.equals(idField.getText())) {
					if (regionChoice != null) {
						loginName = regionChoice.getSelected();
						if (loginName == null)
							loginName = username;
					} else {
						loginName = username;
					}
				} else {
					loginName = idField.getText();
				}
				App.getInstance().showDialog(Strings.confirmRegisterMessage(), null, new KeyCommand(Strings.backLabel(), new ExitAfterSubmitAction(this)), null).showIcon = true;
				App.getInstance().pendingAction = new ConfirmRegistrationAction(this);
			}
		}
	}

	void setUsername(String username) {
		this.username = username;
	}

	TextInput getBirthYearField() {
		return birthYearField;
	}

	void setFullName(String fullName) {
		this.fullName = fullName;
	}

	TextInput getGenderField() {
		return genderField;
	}

	void setLocation(String location) {
		this.location = location;
	}

	ChoiceWidget getCountryChoice() {
		return countryChoice;
	}

	void setCountryIndex(int countryIndex) {
		this.countryIndex = countryIndex;
	}

	ChoiceWidget getRegionList() {
		return regionList;
	}

	void setRegionIndex(int regionIndex) {
		this.regionIndex = regionIndex;
	}
}
