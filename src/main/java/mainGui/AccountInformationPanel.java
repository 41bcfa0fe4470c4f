/*
 * Shows username and password fields filled in from a given User, and validates whatever the
 * fields hold when asked. validateAccount checks on the calling thread: an unchanged username and
 * password pair is accepted at once, and a changed one is checked online. validateAccountAsync
 * passes the current pair to AccountValidationAsync, with this panel as its
 * AccountValidationInterface callback. The two callback methods forward to the adapter, so the
 * adapter must be set for the async path.
 */
package mainGui;

import Exceptions.AccessKeyVerificationExeption;

import User.AccountPanelAdapter;
import User.AccountValidation;
import User.AccountValidationAsync;
import User.AccountValidationInterface;
import User.User;
import User.ValidationAsyncResponse;
import User.ValidationResponse;
import User.ValidationResponseStatus;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AccountInformationPanel extends JPanel    implements AccountValidationInterface{

	private JTextField usernameTextbox;
	private JPasswordField passwordTextBox;
	private JPanel usernamePanel;
	private JPanel passwordPanel;
	/**
	 * The User the fields were filled from. validateAccount compares against it, and
	 * accountValidated compares its demo flag.
	 */
	User user;
	AccountPanelAdapter adapter;
	/**
	 * Create the panel.
	 */
	public AccountInformationPanel(User user) {
		// Leaves adapter null. Both callback methods call adapter directly, so a panel built this
		// way should use only validateAccount.
		this(null,user);		
	}
	
	public AccountInformationPanel(AccountPanelAdapter adapter,User user) {
		this.adapter = adapter;
		this.user = user;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
				usernamePanel = new JPanel();
				add(usernamePanel);
	
						JLabel usernameLabel = new JLabel("Identity Cloaker Username:");
						usernamePanel.add(usernameLabel);
	
						usernameTextbox = new JTextField();
						usernameTextbox.setText(user.getUsername());
	usernamePanel.add(usernameTextbox);
			usernameTextbox.setColumns(10);
					
				passwordPanel = new JPanel();
				add(passwordPanel);
	
						JLabel passwordLabel = new JLabel("Identity Cloaker Password:");
					passwordPanel.add(passwordLabel);
	
						passwordTextBox = new JPasswordField();
						passwordTextBox.setText(user.getPassword());
	passwordPanel.add(passwordTextBox);
			passwordTextBox.setColumns(10);
					
	}
	
	/**
	 * Builds a new User from what the fields hold now. It copies the password char array into a
	 * String.
	 */
	private User getUser()
	{
		String username = usernameTextbox.getText();
		String password = new String(passwordTextBox.getPassword());
		return new User(username,password);
	}
	
	private void offlineValidation()
	{
		
		
	}
	
	public void validateAccountAsync()
	{
		User user = getUser();
		
		new AccountValidationAsync(this,user).execute(); 	
		
	}
	
	public ValidationResponse validateAccount() throws AccessKeyVerificationExeption
	{
		User user = getUser();
		// Relies on User.equals. If the fields still match the starting user, no online check is
		// made and the response is Valid.
		if(user.equals(this.user))
		{
			return new ValidationResponse(user,ValidationResponseStatus.Valid); 
		}
		else
		{
			// Any edit to either field leads here, and this call may throw
			// AccessKeyVerificationExeption to the caller.
			return AccountValidation.checkUserOnline(user);
		}
	}

	@Override
	public void accountValidated(ValidationResponse res) {
		
		// The flag is true exactly when the demo status changed. For example, a starting demo user
		// validated as a full user gives true ^ false = true.
		adapter.validationSucced(res,this.user.isDemo() ^ res.getUser().isDemo());
		
	}

	@Override
	public void accountValidationFailed(ValidationAsyncResponse res) {
		adapter.validationFailed(res);
		
	}
}
