/*
 * Builds the settings tab that sets the local proxy: a use-proxy checkbox, address field, port
 * spinner, authentication checkbox and username/password fields. getContentPanel fills each
 * control from the static Settings fields and lays them out in a form grid. Two listeners keep the
 * enabled state consistent: the address, port and auth controls follow the use-proxy box, and the
 * credential fields also need the auth box. save copies every control back into Settings, so
 * getContentPanel must run before save.
 */
package mainGui.settings;

import Settings.Settings;

import Texts.Resources;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Class responsible for displaying options to set internal proxy for app this represents fourth tab of
 * {@link SettingsDialog}
 *
 */
public class LocalProxy extends SettingsTab {
    /**
     * Created in getContentPanel and read back in save.
     */
    private JTextField internalProxyAddress;
    private JTextField textFieldProxyUsername;
    private JPasswordField textFieldProxyPassword;
    private JCheckBox chckbxReqAuth;
    private JSpinner spinner;

    /**
     * Package-private, unlike the other controls, and read by both the panel listener and save.
     */
    JCheckBox chckbxUseInternalProxy;

    @Override
    protected JPanel getContentPanel() {
	JPanel content = new JPanel();

	// Port spinner starts at 8080 and is bounded to 1024..65535 in steps of 1; Integer arguments
	// make the model hold Integer values, which save casts back.
	SpinnerNumberModel snm = new SpinnerNumberModel(8080, 1024, 65535, 1);

	chckbxReqAuth = new JCheckBox("Requires Authentication"); //$NON-NLS-1$
	spinner = new JSpinner(snm);
	// The "#" pattern drops grouping separators, so 8080 shows as "8080" rather than "8,080".
	spinner.setEditor(new JSpinner.NumberEditor(spinner, "#")); //$NON-NLS-1$
	chckbxUseInternalProxy = new JCheckBox("Use Local Proxy"); //$NON-NLS-1$
	internalProxyAddress = new JTextField();
	textFieldProxyUsername = new JTextField();
	textFieldProxyPassword = new JPasswordField();

	// Every control is filled from Settings before any listener is attached, so loading the values
	// fires no enable logic here.
	chckbxUseInternalProxy.setSelected(Settings.useInternalProxy);
	internalProxyAddress.setText(Settings.proxyAddress);
	spinner.setValue(Settings.proxyPort);
	chckbxReqAuth.setSelected(Settings.proxyRequiresAuth);
	textFieldProxyUsername.setText(Settings.proxyLogin);
	textFieldProxyPassword.setText(Settings.proxyPassword);

	// The initial enabled state mirrors the listener rules; for example, with useInternalProxy
	// true and proxyRequiresAuth false, address, port and auth box are enabled but username and
	// password stay disabled.
	internalProxyAddress.setEnabled(Settings.useInternalProxy);
	spinner.setEnabled(Settings.useInternalProxy);
	chckbxReqAuth.setEnabled(Settings.useInternalProxy);
	textFieldProxyUsername.setEnabled(Settings.useInternalProxy && chckbxReqAuth.isSelected());
	textFieldProxyPassword.setEnabled(Settings.useInternalProxy && chckbxReqAuth.isSelected());

	// Four columns: gap, label column, gap, field column at least 135px wide; the even rows hold
	// the controls, separated by gap rows.
	content.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.UNRELATED_GAP_COLSPEC,
		FormFactory.PREF_COLSPEC,
		FormFactory.UNRELATED_GAP_COLSPEC,
		ColumnSpec.decode("max(135px;default)"), }, //$NON-NLS-1$
		new RowSpec[] { FormFactory.UNRELATED_GAP_ROWSPEC, RowSpec.decode("23px"),
		FormFactory.NARROW_LINE_GAP_ROWSPEC, RowSpec.decode("20px"),
		FormFactory.PARAGRAPH_GAP_ROWSPEC, RowSpec.decode("20px"),
		FormFactory.PARAGRAPH_GAP_ROWSPEC, RowSpec.decode("23px"),
		FormFactory.PARAGRAPH_GAP_ROWSPEC, RowSpec.decode("20px"),
		FormFactory.UNRELATED_GAP_ROWSPEC, RowSpec.decode("20px"), }));

	// "2, 2, 3, 1" places the checkbox at column 2, row 2, spanning three columns so it stretches
	// across label and field.
	content.add(chckbxUseInternalProxy, "2, 2, 3, 1, left, top"); //$NON-NLS-1$
	chckbxUseInternalProxy.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent actionEvent) {
		// Credential fields need both boxes ticked, so unticking use-proxy also disables them even
		// if the auth box stays ticked.
		boolean useProxy = chckbxUseInternalProxy.isSelected();

		internalProxyAddress.setEnabled(useProxy);
		spinner.setEnabled(useProxy);
		chckbxReqAuth.setEnabled(useProxy);
		textFieldProxyUsername.setEnabled(useProxy&&chckbxReqAuth.isSelected());
		textFieldProxyPassword.setEnabled(useProxy&&chckbxReqAuth.isSelected());
	    }
	});

	JLabel lblInternalProxyAddress = new JLabel("Proxy Address:"); //$NON-NLS-1$
	content.add(lblInternalProxyAddress, "2, 4, left, center"); //$NON-NLS-1$

	content.add(internalProxyAddress, "4, 4, left, top"); //$NON-NLS-1$
	internalProxyAddress.setColumns(10);

	JLabel lblProxyPort = new JLabel("Proxy Port:"); //$NON-NLS-1$
	content.add(lblProxyPort, "2, 6, left, center"); //$NON-NLS-1$

	spinner.setPreferredSize(new Dimension(70, this.getPreferredSize().height));
	content.add(spinner, "4, 6, right, top"); //$NON-NLS-1$

	// Only toggles the credential fields; the use-proxy listener already disables this checkbox
	// when the proxy is off, so it cannot be clicked then.
	chckbxReqAuth.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent actionEvent) {
		boolean useProxy = (chckbxReqAuth.isSelected()&&chckbxReqAuth.isSelected());
		textFieldProxyUsername.setEnabled(useProxy);
		textFieldProxyPassword.setEnabled(useProxy);
	    }
	});
	content.add(chckbxReqAuth, "2, 8, 3, 1, left, top"); //$NON-NLS-1$

	JLabel lblProxyUsername = new JLabel("Proxy Username:"); //$NON-NLS-1$
	content.add(lblProxyUsername, "2, 10, left, center"); //$NON-NLS-1$

	content.add(textFieldProxyUsername, "4, 10, left, top"); //$NON-NLS-1$
	textFieldProxyUsername.setColumns(10);

	JLabel lblProxyPassword = new JLabel("Proxy Password:"); //$NON-NLS-1$
	content.add(lblProxyPassword, "2, 12, right, center"); //$NON-NLS-1$

	content.add(textFieldProxyPassword, "4, 12, left, top"); //$NON-NLS-1$
	textFieldProxyPassword.setColumns(10);

	return content;
    }

    @Override
    protected String getQuickHelpText() {
	return Resources.getString("LocalProxyQuickHelp"); //$NON-NLS-1$
    }

    @Override
    String getTabName() {
	return Resources.getString("InternalProxyTitle"); //$NON-NLS-1$
    }

    @Override
    String getTabToolTip() {
	return Resources.getString("InternalProxyToolTip"); //$NON-NLS-1$
    }

    @Override
    public boolean save() {
	Settings.useInternalProxy = chckbxUseInternalProxy.isSelected();
	Settings.proxyAddress = internalProxyAddress.getText();
	Settings.proxyPort = (Integer) spinner.getValue();
    Settings.proxyRequiresAuth = chckbxReqAuth.isSelected();
    Settings.proxyLogin = textFieldProxyUsername.getText();
    Settings.proxyPassword = textFieldProxyPassword.getText();
    return true;
    }
}
