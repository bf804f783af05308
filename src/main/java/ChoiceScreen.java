/*
 * Runs a selection screen over a FriendList that, after reset, shares its friend data, empty
 * messages and row Vector with the main screen's friend list. reset rebuilds the list in select
 * mode under a new title. getSelectedItems collects the names of rows with kind 0 and visible set,
 * and clearRows empties the shared rows. Typing a printable key opens a filter field whose text
 * narrows the list, and emptying that field removes it again.
 */
import java.util.Vector;

public final class ChoiceScreen extends CanvasForm {

	/**
	 * True while the filter field is on the form; handleInput adds and removes the field and keeps
	 * this flag in step with it.
	 */
	private boolean filtering;

	private final TextInput filterInput = new TextInput();

	String conferenceTitle;
	String value;

	/**
	 * Read from the navigator's main screen when this screen is built, so that main screen must
	 * already exist.
	 */
	private FriendList friendList = App.getNavigator().mainScreen.friendList;

	public final void clearRows(){
		// After reset this is the main screen's own row Vector, so removeAllElements empties it
		// there too before this list drops its reference.
		if(friendList.rows!=null) friendList.rows.removeAllElements();
		friendList.rows = null;
		friendList.friendData = null;
	}
	
	public final String[] getSelectedItems(){
		Vector picked = new Vector();
		Vector rows = friendList.rows;
		for(int i = 0;i<rows.size();i++){
			ContactInfo row = (ContactInfo)rows.elementAt(i);
			// Clears visible on each picked row, so a second call returns only rows whose visible
			// flag was set again since the first.
			if(row.kind==0 && row.visible){
				row.visible = false;
				picked.addElement(row.name);
			}
		}
		String[] names = new String[picked.size()];
		for(int i = 0;i<names.length;i++)
			names[i] = (String)picked.elementAt(i);
		return names;
	}
	
	public final void reset(String title)
	{
		removeItem(friendList);
		friendList = null;
		friendList = new FriendList(1, 1, CanvasForm.screenWidth-3, CanvasForm.screenHeight-(3+App.barHeight), true);
		friendList.readOnly = false;
		addItem(friendList);
		selectItem(friendList);
		friendList.setSelectMode(true);
		
		friendList.setFriendData(App.getNavigator().mainScreen.friendList.friendData);
		friendList.emptyMessages = App.getNavigator().mainScreen.friendList.emptyMessages;
		friendList.rows = App.getNavigator().mainScreen.friendList.rows;
		
		screenTitle = title;
	}

	public ChoiceScreen(){
		filterInput.caretVisible = true;
		filterInput.setBounds(0, (CanvasForm.screenHeight-App.barHeight-Fonts.lineHeight)-11, CanvasForm.screenWidth-6, Fonts.lineHeight+6);
		screenTitle = Strings.choiceTitle();
		addItem(friendList);
		selectItem(friendList);
		rightKey = new KeyCommand(Strings.ok(), new ChoiceOkAction(this));
		leftKey = new KeyCommand(Strings.cancel(), new ChoiceCancelAction(this));
	}

	public final boolean handleInput(boolean[] pressed, boolean[] held, int[] typed){
		// a printable key opens the filter field
		if(typed[0]>32 && !filtering){
			filterInput.setText("");
			addItem(filterInput);
			selectItem(filterInput);
			filtering = true;
		}
		String filterText = "";
		if(filtering){
			// While filtering, keys 12, 13 and 16 go straight to the list and are cleared before
			// super.handleInput sees them.
			if(pressed[12]){
				pressed[12] = false;
				friendList.handleKey(12);
			} else if(pressed[13]){
				pressed[13] = false;
				friendList.handleKey(13);
			} else if(pressed[16]){
				pressed[16] = false;
				friendList.handleKey(16);
			}
			// Filter text before the form handles this input; it is compared afterwards to detect
			// an edit.
			filterText = filterInput.getText();
		}
		super.handleInput(pressed, held, typed);
		if(filtering){
			// Deleting the last character removes the field and refocuses the list, and the check
			// below still runs: "a" becoming "" calls setFilter("").
			if(filterInput.getText().equals("")){
				selectItem(friendList);
				removeItem(filterInput);
				filtering = false;
			}
			if(!filterInput.getText().equals(filterText))
				friendList.setFilter(filterInput.getText());
		}
		// Reports every input as handled.
		return true;
	}

}
