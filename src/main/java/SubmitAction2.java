final class SubmitAction2 implements Action {
	private RegistrationForm form;
	SubmitAction2 (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		form.submit();
	}
}
