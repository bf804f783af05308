final class ConfirmRegistrationAction implements Action {
	private RegistrationForm form;
	ConfirmRegistrationAction (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		App.instance.hide();
		form.setUsername(form.idField.getText());
		form.emailAddress = form.confirmField.getText();
		form.setFullName(form.getBirthYearField().getText());
		form.setLocation(form.getGenderField().getText());
		form.setCountryIndex(form.getCountryChoice().getIndex());
		form.setRegionIndex(form.getRegionList().getIndex());
		Protocol.register(form.loginName
				, form.confirmField.getText()
				, form.getBirthYearField().getText()
				, "" + form.getRegionList().getIndex()
				, form.birthYear
				, form.getCountryChoice().getIndex()
				, form.nameField.getText()
				, Limits.maxRetries);
	}
}
