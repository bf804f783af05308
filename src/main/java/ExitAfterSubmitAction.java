final class ExitAfterSubmitAction implements Action {
	ExitAfterSubmitAction (RegistrationForm form) {
	}
	public final void perform () {
		RecordStore2.clear();
		App.getInstance().closeDialog();
	}
}
