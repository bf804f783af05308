import java.util.Vector;

/**
 * Multi-select contact picker that shares rows with the main screen's friend list.
 */
public final class ChoiceScreen extends Form2 {

	private boolean active;

	private final TextInput buffer = new TextInput();

	String title;
	String value;

	private FriendList items3 = App.getNavigator().mainScreen.friendList;

	/**
	 * Clears the shared row vector itself, so the main screen's list is emptied too.
	 */
	public final void clearItems2(){
		if(items3.rows!=null) items3.rows.removeAllElements();
		items3.rows = null;
		items3.friendData = null;
	}
	
	/**
	 * Collects rows with index 0 that are visible and hides each one, so a second call returns
	 * only rows added since.
	 */
	public final String[] getSelectedItems(){
		Vector vector = new Vector();
		Vector v = items3.rows;
		for(int i = 0;i<v.size();i++){
			ContactInfo lbb = (ContactInfo)v.elementAt(i);
			if(lbb.kind==0 && lbb.visible){
				lbb.visible = false;
				vector.addElement(lbb.name);
			}
		}
		String[] ss = new String[vector.size()];
		for(int i = 0;i<ss.length;i++)
			ss[i] = (String)vector.elementAt(i);
		return ss;
	}
	
	/**
	 * Replaces the list widget but reuses the main screen's row vector and friend data, not
	 * copies.
	 */
	public final void reset(String w)
	{
		removeItem(items3);
		items3 = null;
		items3 = new FriendList(1, 1, Form2.screenWidth-3, Form2.screenHeight-(3+App.barHeight), true);
		items3.readOnly = false;
		addItem(items3);
		selectItem(items3);
		items3.setSelectMode(true);
		
		items3.setFriendData(App.getNavigator().mainScreen.friendList.friendData);
		items3.emptyMessages = App.getNavigator().mainScreen.friendList.emptyMessages;
		items3.rows = App.getNavigator().mainScreen.friendList.rows;
		
		rawText = w;
	}

	public ChoiceScreen(){
		buffer.visible = true;
		buffer.setBounds(0, (Form2.screenHeight-App.barHeight-Fonts.lineHeight)-11, Form2.screenWidth-6, Fonts.lineHeight+6);
		rawText = Strings.choiceTitle();
		addItem(items3);
		selectItem(items3);
		rightKey = new WidgetFactory(Strings.ok(), new ChoiceOkAction(this));
		leftKey = new WidgetFactory(Strings.cancel(), new ChoiceCancelAction(this));
	}

	/**
	 * Typing opens a filter box; arrow-like keys 12, 13 and 16 go to the list while it is open.
	 */
	public final boolean handleInput(boolean[] keys, boolean[] rawKeys, int[] arr){
		// a printable key opens the filter field
		if(arr[0]>32 && !active){
			buffer.setText("");
			addItem(buffer);
			selectItem(buffer);
			active = true;
		}
		String concat = "";
		if(active){
			if(keys[12]){
				keys[12] = false;
				items3.handleKey(12);
			} else if(keys[13]){
				keys[13] = false;
				items3.handleKey(13);
			} else if(keys[16]){
				keys[16] = false;
				items3.handleKey(16);
			}
			concat = buffer.getText();
		}
		// The filter text is read before and after so the list is refiltered only on a change.
		super.handleInput(keys, rawKeys, arr);
		if(active){
			// Deleting the last character closes the filter and returns focus to the list.
			if(buffer.getText().equals("")){
				selectItem(items3);
				removeItem(buffer);
				active = false;
			}
			if(!buffer.getText().equals(concat))
				items3.setFilter(buffer.getText());
		}
		return true;
	}

}
