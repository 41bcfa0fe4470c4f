package mainGui.settings;

import Settings.Settings;

import Texts.Resources;

import Utils.LoggingUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class SettingsDialog extends JDialog {
    private static final Logger log = Logger.getLogger (LoggingUtils.class.getName ());

    /**
     * Array order sets both the tab order and the order in which save runs on OK. Maitenance comes
     * before AdvancedSettings and LocalProxy.
     */
    SettingsTab[] tabs = new SettingsTab[]{new BasicSettings(),new Maitenance(), new AdvancedSettings(), new LocalProxy(), new CloakedAdapters()};

    JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.VERTICAL);
    public static SettingsDialog settingsDialog = null;

    /**
     * Creates dialog for setting options for {@link Settings} data
     * @param mainWnd - parent frame (each setting have it's separate tab shown from {@link #tabs tabs}
     * array
     */
    public SettingsDialog (Window mainWnd) {
        super (mainWnd);
        // Each new dialog replaces the shared static reference.
        settingsDialog = this;
        setResizable (false);
        // Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel hides
        // it.
        setModal (true);
        setTitle (Resources.getString ("SettingsTitle")); //$NON-NLS-1$
        getContentPane ().setLayout (new BoxLayout (getContentPane (), BoxLayout.PAGE_AXIS));


        for (SettingsTab tab:tabs) {
           addTab(tab);
        }

        getContentPane ().add (tabbedPane);

        getContentPane ().add (getButtonPane ());

        // Pack after every tab and the buttons are added, so the fixed-size dialog fits the
        // largest tab.
        pack ();

        // Centring comes after pack so it uses the final size.
        setLocationRelativeTo (mainWnd);
    }

    /**
     * Auxiliary procedure adding new tab to this Dialog settings
     * @param tab - tab to be added, it have to be subclass of {@link SettingsTab}
     */
    void addTab (final SettingsTab tab) {
        tabbedPane.addTab (tab.getTabName (), null, tab, tab.getTabToolTip ());
    }

    /**
     * Auxiliary procedure obtaining bottom buttons (ok, cancel)
     * @return panel containing those buttons
     */
    private JPanel getButtonPane () {
        JPanel buttonPane = new JPanel ();
        buttonPane.setBorder (new EmptyBorder (10, 0, 10, 0));
        buttonPane.setLayout (new BoxLayout (buttonPane, BoxLayout.LINE_AXIS));

        JButton okButton = new JButton (Resources.getString ("Ok")); //$NON-NLS-1$
        okButton.addActionListener (new ActionListener () {
            @Override
            public void actionPerformed (ActionEvent e) {
                for (SettingsTab tab:tabs) {
                    // Tabs that ran before the failing one have already written into Settings.
                    // The file is not saved and the dialog stays open.
                    if(!tab.save()) { // validate data; short circuit if validation failed
                        return;
                    }
                }
                Settings.save ();
                log.info("Settings saved"); //$NON-NLS-1$
                setVisible (false);
            }
        });
        okButton.setActionCommand ("OK"); //$NON-NLS-1$
        buttonPane.add (okButton);
        // Pressing Enter in the dialog triggers OK.
        getRootPane ().setDefaultButton (okButton);

        JButton cancelButton = new JButton (Resources.getString ("Cancel")); //$NON-NLS-1$
        cancelButton.addActionListener (new ActionListener () {
            @Override
            public void actionPerformed (ActionEvent e) {
                // Cancel calls no tab's save, so Settings keeps its values.
                setVisible (false);
                log.info("Settings discarted"); //$NON-NLS-1$
            }
        });
        cancelButton.setActionCommand ("Cancel"); //$NON-NLS-1$
        buttonPane.add (Box.createHorizontalStrut (10));
        buttonPane.add (cancelButton);

        return buttonPane;
    }

}
