/*
 * Builds a horizontal toolbar of six icon buttons split by separators, each wired to an action:
 * opening dialogs over the main frame, offering an update, or opening web pages in the system
 * browser. Three buttons start disabled because their actions depend on the logged-in user; init
 * enables them and must run once that user is set. Web pages go through openWebpage, which does
 * nothing when the platform cannot browse. Errors from building or opening an address are printed
 * and otherwise ignored.
 */
package mainGui;

import Dialogs.DisableCloaking;
import Dialogs.TunnelBlickWarning;

import Settings.Settings;

import Utils.UpdateCheck;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import main.Main;

import mainGui.settings.SettingsDialog;

public class ToolbarPanel extends JPanel {
	
	/**
	 * Icons load from the classpath root, so the image files must be packaged at that path.
	 */
	ToolBarButton settings = new ToolBarButton("Settings", new ImageIcon(getClass().getResource("/settings_icon.png")));
	ToolBarButton update = new ToolBarButton("Update", new ImageIcon(getClass().getResource("/update_icon.png")));
	ToolBarButton onlineHelp = new ToolBarButton("Online Help", new ImageIcon(getClass().getResource("/help_icon.png")));
	ToolBarButton disableCloaking = new ToolBarButton("Disable Cloaking", new ImageIcon(getClass().getResource("/cancel_icon.png")));
	ToolBarButton memberArea = new ToolBarButton("Member Area", new ImageIcon(getClass().getResource("/user.png")));
	ToolBarButton launchVPN = new ToolBarButton("Launch OpenVPN", new ImageIcon(getClass().getResource("/openvpn_icon.png")));
	
	public ToolbarPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		// These actions read Settings.user or open dialogs tied to it. init() enables them.
		memberArea.setEnabled(false);
		launchVPN.setEnabled(false);
		settings.setEnabled(false);
		
		settings.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Each click builds a new dialog owned by the main frame.
				SettingsDialog dlg = new SettingsDialog(Main.frame);
				dlg.setVisible(true);
				
			}
			
		});

		onlineHelp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onlineHelpActionPerformed(e);
				
			}
			
			
		});
		
		
		disableCloaking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DisableCloaking dlg = new DisableCloaking(Main.frame);
				dlg.setVisible(true);
			}
			
		});
		
		memberArea.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				URI myurl;
				try {
					// URLEncoder form-encodes the name, with spaces as '+' and reserved characters
					// escaped, so the query parses as a valid URI. The password stays out of the
					// address; the login page asks for it.
					myurl = new URI("https://www.cloakservice.example/amember/login.php?amember_login="+URLEncoder.encode(Settings.user.getUsername(),"ISO-8859-1"));
					openWebpage(myurl);
				} catch (URISyntaxException ex) {
					ex.printStackTrace();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				
				
			}
			
		});
		
		
		launchVPN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TunnelBlickWarning dlg = new TunnelBlickWarning(Main.frame);
				dlg.setVisible(true);
				
			}

			
			
		});
		
		this.update.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// This button is enabled from the start, unlike the three disabled in this
				// constructor.
				UpdateCheck.offer();
				
				
			}
			
		});
		
		
		
		
		
		// In a horizontal box a vertical strut has no width; each one holds the bar at least 30
		// pixels tall rather than spacing the buttons.
		int x = 30;
		
		add(Box.createVerticalStrut(x));
		add(settings);
		add(Box.createVerticalStrut(x));
		add(SeparatorFactory.getSeparator());
		add(Box.createVerticalStrut(x));
		add(update);
		add(Box.createVerticalStrut(x));
		add(SeparatorFactory.getSeparator());
		add(Box.createVerticalStrut(x));
		add(onlineHelp);
		add(Box.createVerticalStrut(x));
		add(SeparatorFactory.getSeparator());
		add(Box.createVerticalStrut(x));
		add(disableCloaking);
		add(Box.createVerticalStrut(x));
		add(SeparatorFactory.getSeparator());
		add(Box.createVerticalStrut(x));
		add(memberArea);
		add(Box.createVerticalStrut(x));
		add(SeparatorFactory.getSeparator());
		add(Box.createVerticalStrut(x));
		add(launchVPN);
		add(Box.createVerticalStrut(x));
		
		

		
		
		
	}

	/**
	 * Opens the fixed help page; a malformed address is printed and ignored.
	 */
	public void onlineHelpActionPerformed(ActionEvent e) {
		URI myurl;
		try {
			myurl = new URI("https://www.cloakservice.example/help.php");
			openWebpage(myurl);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		

		
	}
	
	 /**
	  * Does nothing when desktop integration or the browse action is unsupported; any failure from
	  * browse is printed instead of thrown.
	  */
	 public static void openWebpage(URI uri) {
		    Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
		        try {
		            desktop.browse(uri);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}

	
	
	
	
	/**
	 * Enabling is one way: nothing in this class disables these buttons again.
	 */
	public void init() {
		memberArea.setEnabled(true);
		launchVPN.setEnabled(true);
		settings.setEnabled(true);
		
		
		
	}

}
