package mainGui;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/** Vertical separators between the toolbar's buttons. */
public class SeparatorFactory {

	public static JSeparator getSeparator() {
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		// Keeps the X_AXIS BoxLayout from widening it.
		separator.setMaximumSize(new Dimension(2, 40));
		return separator;
	}
}
