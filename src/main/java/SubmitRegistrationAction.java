/**
 * Menu action that submits the registration form it was built with.
 */
final class SubmitRegistrationAction implements Action {
	private RegistrationForm form;
	SubmitRegistrationAction (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		form.submit();
	}
}
