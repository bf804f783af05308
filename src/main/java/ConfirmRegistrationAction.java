/**
 * Hides the app's current view and copies the form's entries into its saved state, so showForm can
 * restore them on a retry. It then calls Protocol.register with the resolved loginName, the
 * province index as text and the parsed birthYear, retrying up to Limits.maxRetries.
 */
final class ConfirmRegistrationAction implements Action {
	private RegistrationForm form;
	ConfirmRegistrationAction (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		App.instance.hide();
		form.setUsername(form.idField.getText());
		form.password = form.newPasswordField.getText();
		form.setFullName(form.getFullNameField().getText());
		form.setBirthYearText(form.getYearOfBirthField().getText());
		form.setGenderIndex(form.getGenderChoice().getIndex());
		form.setProvinceIndex(form.getProvinceChoice().getIndex());
		Protocol.register(form.loginName
				, form.newPasswordField.getText()
				, form.getFullNameField().getText()
				, "" + form.getProvinceChoice().getIndex()
				, form.birthYear
				, form.getGenderChoice().getIndex()
				, form.friendIdField.getText()
				, Limits.maxRetries);
	}
}
