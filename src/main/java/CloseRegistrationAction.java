/**
 * Back key of the registration form: hands control to the form's onBack.
 */
final class CloseRegistrationAction implements Action {
	private RegistrationForm form;
	CloseRegistrationAction (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		form.onBack();
	}
}
