package whiteBoard;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class LayoutDialog extends JDialog
{
	BorderLayout borderLayout = new BorderLayout();
	BoardFrame board;
	LayerManagerPanel layerPanel = new LayerManagerPanel();

	/**
	 * A fixed-size, non-modal dialog owned by the board frame. Closing it only hides it, so the
	 * same instance can be shown again. It holds the layer manager, whose selected row is the
	 * board's current layer.
	 */
	public LayoutDialog(BoardFrame boardframe)
	{
		super(boardframe);
		board = boardframe;
		try
		{
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			setUpDialog();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setUpDialog() throws Exception
	{
		this.setResizable(false);
		this.setModal(false);
		this.getContentPane().setLayout(borderLayout);
		this.getContentPane().add(layerPanel, BorderLayout.CENTER);
		layerPanel.layerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		layerPanel.layerTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int row = layerPanel.layerTable.getSelectedRow();
				if (!e.getValueIsAdjusting() && row >= 0 && row != board.getLayerIndex())
				{
					board.setLayer(row);
					board.repaintBoard();
				}
			}
		});
		layerPanel.closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
	}

	/**
	 * Lists the layers of the board's current page before showing, with the current one selected.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			DefaultTableModel model = new DefaultTableModel(
				new Object[] { I18nClient.getDM().getKey("Layer") }, 0);
			for (int i = 0; i < board.getPage().getLayerCount(); i++)
				model.addRow(new Object[] { Integer.valueOf(i) });
			layerPanel.layerTable.setModel(model);
			if (board.getLayerIndex() >= 0)
				layerPanel.layerTable.setRowSelectionInterval(board.getLayerIndex(), board.getLayerIndex());
		}
		super.setVisible(visible);
	}
}
