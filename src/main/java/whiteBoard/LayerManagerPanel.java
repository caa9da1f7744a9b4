/*
 * Builds the layer management panel. A layer table in a scroll pane fills the center, add and
 * remove buttons and a localized title run across the top, up and down buttons sit on the east
 * side, and a close button is at the bottom. Only layout, fonts and localized text are set here
 * and no listeners are attached. The owner wires behaviour through the package-visible fields such
 * as layerTable and closeButton.
 */
package whiteBoard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LayerManagerPanel extends JPanel
{
	BorderLayout borderLayout = new BorderLayout();
	JPanel topPanel = new JPanel();
	JScrollPane tableScroll = new JScrollPane();
	JPanel bottomPanel = new JPanel();
	JPanel eastPanel = new JPanel();
	JTable layerTable = new JTable();
	JButton addButton = new JButton();
	XYLayout topLayout = new XYLayout();
	JButton removeButton = new JButton();
	JButton upButton = new JButton();
	XYLayout eastLayout = new XYLayout();
	JButton downButton = new JButton();
	JLabel titleLabel = new JLabel();
	JButton closeButton = new JButton();

	public LayerManagerPanel()
	{
		try
		{
			// Any exception during setup is printed and swallowed, which leaves the panel partly
			// built.
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	private void initComponents() throws Exception
	{
		Font font = I18nClient.getDM().getFont(); //得到语言字体定义
		this.setLayout(borderLayout);
		topPanel.setFont(font);
		topPanel.setBorder(BorderFactory.createEtchedBorder());
		// BorderLayout uses only the preferred height for the north and south panels and only the
		// preferred width for the east panel, so the 10s have no effect.
		topPanel.setPreferredSize(new Dimension(10, 50));
		topPanel.setLayout(topLayout);
		bottomPanel.setFont(font);
		bottomPanel.setBorder(BorderFactory.createEtchedBorder());
		bottomPanel.setPreferredSize(new Dimension(10, 50));
		eastPanel.setFont(font);
		eastPanel.setBorder(BorderFactory.createEtchedBorder());
		eastPanel.setPreferredSize(new Dimension(50, 10));
		eastPanel.setLayout(eastLayout);
		this.setFont(font);
		tableScroll.setFont(font);
		layerTable.setFont(font);
		layerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		addButton.setFont(font);
		addButton.setText("+");
		removeButton.setFont(font);
		removeButton.setText("-");
		upButton.setFont(font);
		// Zero margins let the localized move labels fit within the 50-pixel-wide east panel.
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.setText(I18nClient.getDM().getKey("UpMove"));
		downButton.setFont(font);
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setText(I18nClient.getDM().getKey("DownMove"));
		titleLabel.setFont(font);
		titleLabel.setText(I18nClient.getDM().getKey("LayerManagement"));
		closeButton.setFont(font);
		closeButton.setText(I18nClient.getDM().getKey("Close"));
		this.add(tableScroll, BorderLayout.CENTER);
		// Adding the table to the viewport makes it the scrolled view, and inside a JScrollPane
		// the table's column header is shown as well.
		tableScroll.getViewport().add(layerTable);
		this.add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(closeButton);
		this.add(eastPanel, BorderLayout.EAST);
		eastPanel.add(upButton, new XYConstraints(8, 50, -1, -1));
		eastPanel.add(downButton, new XYConstraints(9, 98, -1, -1));
		this.add(topPanel, BorderLayout.NORTH);
		// -1 for width and height keeps each component's preferred size in XYLayout.
		topPanel.add(addButton, new XYConstraints( -1, 21, -1, -1));
		topPanel.add(removeButton, new XYConstraints(39, 21, -1, -1));
		topPanel.add(titleLabel, new XYConstraints(162, 1, -1, -1));
	}
}
