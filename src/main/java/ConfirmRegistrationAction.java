final class ConfirmRegistrationAction implements Action {
	private RegistrationForm form;
	ConfirmRegistrationAction (RegistrationForm form) {
		this.form = form;
	}
	public final void run () {
		InputHandler.instance.hide();
		form.setUsername(form.idField.getText());
		form.emailAddress = form.confirmField.getText();
		form.setFullName(form.getBirthYearField().getText());
		form.setLocation(form.getGenderField().getText());
		form.setCountryIndex(form.getCountryChoice().getSelectedIndex());
		form.setRegionIndex(form.getRegionList().getSelectedIndex());
		ThemeImage.register(form.loginName
				, form.confirmField.getText()
				, form.getBirthYearField().getText()
				, "" + form.getRegionList().getSelectedIndex()
				, form.birthYear
				, form.getCountryChoice().getSelectedIndex()
				, form.nameField.getText()
				, Limits.maxRetries);
	}
}
