/*
 * Builds the maintenance tab, whose two checkboxes pick what to reset and whose two buttons only
 * set flags. Nothing changes until the dialog calls save, which applies either the selected resets
 * or a full reload of Settings, so cancelling the dialog discards a button press.
 */
package mainGui.settings;

import Settings.Settings;

import Texts.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Class responsible for displaying maintenance options in settings dialog
 * this represents second tab of {@link SettingsDialog}
 *
 */
public class Maitenance extends SettingsTab {

    /**
     * Read only by save, and only after the reset-selected button was pressed.
     */
    JCheckBox resetConnectionTimers ;
    JCheckBox chckbxResetWindows;

    /**
     * Set by the buttons and never cleared here, so a press stays in effect for every later save
     * on this instance.
     */
    boolean resetSelected = false, resetAll = false;


    @Override
    protected JPanel getContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content,BoxLayout.Y_AXIS));

        resetConnectionTimers = new JCheckBox("Reset proxy connection timers"); //$NON-NLS-1$
        content.add(resetConnectionTimers);

        chckbxResetWindows = new JCheckBox("Reset warning windows to default state"); //$NON-NLS-1$
        content.add(chckbxResetWindows);

        JButton btnResetSelected = new JButton("Reset selected settings"); //$NON-NLS-1$
        btnResetSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetSelected = true;
            }
        });

        content.add(btnResetSelected);

        JButton btnResetAll = new JButton("Reset all settings"); //$NON-NLS-1$
        btnResetAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetAll = true;
            }
        });
        content.add(btnResetAll);

        return content;
    }

    @Override
    protected String getQuickHelpText() {
        return Resources.getString("MaintenanceQuickHelp"); //$NON-NLS-1$
    }

    @Override
    String getTabName() {
        return Resources.getString("MaitenanceTitle"); //$NON-NLS-1$
    }

    @Override
    String getTabToolTip() {
        return Resources.getString("MaitenanceTabToolTip"); //$NON-NLS-1$
    }

    @Override
    boolean save() {
        // Reset-selected takes precedence: if both buttons were pressed, the reset-all branch is
        // skipped.
        if(resetSelected) {
            if(resetConnectionTimers.isSelected()) {
                Settings.totaConnlTime = 0;
            }
            // Restores the warning prompts: exit and minimize questions are asked again and the
            // OpenVPN warning is shown again.
            if(chckbxResetWindows.isSelected()) {
                Settings.askOnExit = true;
                Settings.askWhenMinimalize = true;
                Settings.dontShowOpenVPNWarning = false;
            }
        }
        else if(resetAll) {
            // Reloads Settings through Settings.load instead of clearing fields one by one.
            Settings.load();
        }
        // Always returns true, so this tab never blocks the dialog from saving.
        return true;
    }

}
