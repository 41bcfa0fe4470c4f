/*
 * Builds the bottom row of the main window: a proxy-location combo box, a switch-interval combo
 * box and a Connect button. Changing the interval writes it to Commands in seconds. The
 * constructor hands the location combo to the GuiMediator, which reads its selection when the
 * Connect button calls mediator.connect. init must run with a server list before Connect can be
 * used, because it fills the combo and enables the button.
 */
package mainGui;

import Commands.Commands;

import Server.ServersList;

import Texts.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mainGui.CountryCombo.CountryComboRenderer;
import mainGui.CountryCombo.CountryItem;

public class ControlPanel extends JPanel {
	JComboBox countrySelection;
	JComboBox switchSelection;
	JButton connectButton;
	GuiMediator mediator;
	private Component rigidArea;
	private Component spacer;
	public ControlPanel(final GuiMediator m)
	{
		this.mediator = m;
		mediator = m;
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		JLabel selectLabel = new JLabel("Select proxy from:");
		selectLabel.setFont(new Font("Verdana", Font.PLAIN, 14));
		CountryComboRenderer renderer = new CountryComboRenderer();
		countrySelection = new JComboBox();
		countrySelection.setMaximumRowCount(13);
		countrySelection.setRenderer(renderer);
		// Caps the box at its preferred size so the X_AXIS BoxLayout does not stretch it across
		// the row.
		countrySelection.setMaximumSize(new Dimension(countrySelection.getPreferredSize().width,countrySelection.getPreferredSize().height));
		 
		JLabel label = new JLabel("and switch it every:");
		label.setFont(new Font("Verdana", Font.PLAIN, 14));
		
		switchSelection = new JComboBox();
		switchSelection.setMaximumRowCount(30);
		switchSelection.setMaximumSize(new Dimension(switchSelection.getPreferredSize().width,switchSelection.getPreferredSize().height));
		// Each entry is a minute count with a leading space. The listener trims it before parsing.
		switchSelection.addItem(" 0");
		switchSelection.addItem(" 1");
		switchSelection.addItem(" 2");
		switchSelection.addItem(" 5");
		switchSelection.addItem(" 10");
		switchSelection.addItem(" 15");
		switchSelection.addItem(" 30");
		switchSelection.addItem(" 45");
		switchSelection.addItem(" 60");
		switchSelection.addItem(" 120");
		switchSelection.addItem(" 240");
		
		switchSelection.addActionListener(new ActionListener()
		{
				@Override
				public void actionPerformed(ActionEvent e) {
					// Converts minutes to seconds. For example, " 15" trims to 15 and times 60
					// gives 900, and " 0" gives 0.
					Commands.setSwitchInterval(Integer.valueOf( ((String) switchSelection.getSelectedItem()).trim() ) * 60);
					
				}
		}
				);
		
		JLabel minutesLabel = new JLabel("minutes");
		minutesLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		
		connectButton = new JButton("Connect");
		// Stays disabled until init has filled the location list.
		connectButton.setEnabled(false);
		connectButton.setMargin(new Insets(7, 0, 7, 0));
		connectButton.setPreferredSize(new Dimension(125, 35));
		connectButton.setToolTipText(Resources.getString("ConnectToolTip"));
		connectButton.setFont(connectButton.getFont().deriveFont(Font.BOLD, 13));
				
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		int strutSize = 50;
		// Vertical struts have zero width, so in this X_AXIS row they add no gaps. They only hold
		// the row to at least 50 pixels high.
		add(Box.createVerticalStrut(strutSize));
		add(selectLabel);
		add(Box.createVerticalStrut(strutSize));
		add(countrySelection);
		add(Box.createVerticalStrut(strutSize));
		add(label);
		add(Box.createVerticalStrut(strutSize));
		add(switchSelection);
		add(Box.createVerticalStrut(strutSize));
		add(minutesLabel);
		add(Box.createVerticalStrut(strutSize));
		add(connectButton);
		connectButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled before connecting so a second click cannot start another attempt.
				// Within this class, only init enables it again.
				connectButton.setEnabled(false);
				
				onConnect(e);
				
			}
		});
		
	
		// GuiMediator.connect reads the selected index and item from this shared combo.
		m.countrySelection = countrySelection;
		spacer = Box.createRigidArea(new Dimension(20, 20));
		add(spacer);
	}
	
	public void onConnect(ActionEvent e)
	{
		mediator.connect();
		
		
		
		
	}

	public void init(ServersList sl)
	{
		ArrayList<CountryItem> countries = new ArrayList<CountryItem>();
		for(String country : sl.getCountries())
		{
			countries.add(new CountryItem(country));
			
		}
		// Sorted with CountryItem's ordering before appending, so the fixed entries stay on top.
		Collections.sort(countries);
		// Clears old entries so a later init call replaces the list instead of appending to it.
		countrySelection.removeAllItems();
		// The positions of the three fixed entries matter. GuiMediator.connect treats index 0 as
		// the last session, 1 as the lowest-ping server, 2 as a random server, and 3 onward as a
		// specific country.
		countrySelection.addItem(new CountryItem("1", "Last Session", new ImageIcon(getClass().getResource("/last.png"))));
		
		
		
		countrySelection.addItem(new CountryItem("2", "Nearest Place", new ImageIcon(getClass().getResource("/globe_xx_small.png"))));
		countrySelection.addItem(new CountryItem("3", "Any Country", new ImageIcon(getClass().getResource("/globe_xx_small.png"))));
				
				for(CountryItem country : countries)
				{
					countrySelection.addItem(country);
				}
		
		countrySelection.setSelectedIndex(0);
		connectButton.setEnabled(true);
		
		
	}
}
