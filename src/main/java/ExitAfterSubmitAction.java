final class ExitAfterSubmitAction implements Action {
	ExitAfterSubmitAction (RegistrationForm form) {
	}
	public final void run () {
		RecordStore2.clear();
		App.getInstance().closeDialog();
	}
}
