/*
 * Settings tab for choosing which network adapters to cloak. getContentPanel lists the adapters
 * from AdaptersProvider and checks each one not named in the semicolon-separated exclusion
 * setting. save must come after it, since it walks the same list model and writes the unchecked
 * names back to that setting.
 */
package mainGui.settings;

import Proxy.AdaptersProvider;

import Settings.Settings;

import Texts.Resources;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import mainGui.CheckBoxList;

/**
 * Lists the network adapters as checkboxes. Unchecked adapters are stored as excluded in
 * Settings.adaptersNot.
 */
public class CloakedAdapters extends SettingsTab {
	private CheckBoxList list;
	/**
	 * Holds one JCheckBox per adapter; save reads the checked states from here.
	 */
	private DefaultListModel listModel ;
	
	    private static final String hireString = "Hire";
	    private static final String fireString = "Fire";
	    private JButton removeButton;
	    private JButton resetButton;
	    private JTextField employeeName;
	    private JTextField adapterNameTextField;
	    
	    

        
	@Override
	protected JPanel getContentPanel() {
        
		
		  JPanel content = new JPanel();
		  content.setLayout(new BorderLayout());
		 
		
        listModel  = new DefaultListModel<JCheckBox>();
      
        
        ArrayList<String> adapters = AdaptersProvider.getAdapters();
        
        // adapters listed in the excluded setting start unchecked
        for (String adapter : adapters) {
        	JCheckBox chk = new JCheckBox(adapter);
        	// The setting is split on ';' for each adapter: with "eth1;wlan0", an adapter named
        	// wlan0 starts unchecked and eth0 starts checked. Matching is exact and
        	// case-sensitive.
        	if(!Arrays.asList(Settings.adaptersNot.split(";")).contains(adapter)){
        		chk.setSelected(true);
        	}
        	listModel.addElement(chk);
		}
        
        list = new CheckBoxList(listModel);

       
        
        // One row can be selected at a time, the first row starts selected, and ten rows show
        // before scrolling.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(0);
        list.setVisibleRowCount(10);
        
        JScrollPane listScrollPane = new JScrollPane(list);
        
        content.add(listScrollPane, BorderLayout.CENTER);
        

		return content;
	}

	@Override
	protected String getQuickHelpText() {
		return Resources.getString("CloakedAdapterQuickHelp");
	}

	@Override
	String getTabName() {
		return Resources.getString("CloakedAdapters");
	}

	@Override
	String getTabToolTip() {
		return Resources.getString("CloakedAdaptersTabToolTip");
	}

	@Override
	boolean save() {
		
		StringBuilder sb = new StringBuilder();
		
		 // Joins unchecked names with ';' and no trailing separator: unchecked eth1 and wlan0 give
		 // "eth1;wlan0", and all checked gives an empty setting.
		 for (int i = 0; i < listModel.getSize(); i++) {
			// The cast holds because getContentPanel adds only JCheckBox entries.
			JCheckBox chk = (JCheckBox) listModel.get(i);
			if(!chk.isSelected()){
				if(sb.length()>0){
					sb.append(";");
				}
				sb.append(chk.getText());
			}
			
		}
		
		 Settings.adaptersNot = sb.toString();

		// Any combination of checked adapters is accepted, including none, so save always
		// succeeds.
		return true;
	}

}
