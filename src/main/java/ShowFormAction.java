final class ShowFormAction implements Action {
	private RegistrationForm form;
	ShowFormAction (RegistrationForm form) {
		this.form = form;
	}
	public final void perform () {
		form.onBack();
	}
}
