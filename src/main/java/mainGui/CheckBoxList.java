package mainGui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** A list of JCheckBox elements; a click on a row toggles its box. */
public class CheckBoxList extends JList {

	public CheckBoxList(DefaultListModel model) {
		super(model);
		setCellRenderer(new ListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JCheckBox chk = (JCheckBox) value;
				chk.setBackground(isSelected ? getSelectionBackground() : getBackground());
				chk.setForeground(isSelected ? getSelectionForeground() : getForeground());
				return chk;
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest row, so a click below the last row is ignored.
				if (index != -1 && getCellBounds(index, index).contains(e.getPoint())) {
					JCheckBox chk = (JCheckBox) getModel().getElementAt(index);
					chk.setSelected(!chk.isSelected());
					repaint();
				}
			}
		});
	}
}
