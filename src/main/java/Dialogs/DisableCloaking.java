package Dialogs;

import Commands.Commands;

import Texts.Resources;

import java.awt.Frame;

/**
 * Modal dialog that explains that disabling cloaking ends the tunnel, and ends it on request.
 */
public class DisableCloaking extends ActionDialog {

	public DisableCloaking(Frame owner) {
		super(owner, Resources.getString("DisableCloakingTitle"), Resources.getString("DisableCloakingText"));
		addButtons(Resources.getString("DisableCloakingButton"));
	}

	@Override
	void onAction() {
		Commands.disconenct();
	}

}
