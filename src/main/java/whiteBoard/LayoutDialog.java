package whiteBoard;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class LayoutDialog extends JDialog
{
	BorderLayout borderLayout = new BorderLayout();

	/**
	 * A fixed-size, non-modal dialog owned by the board frame. Closing it only hides it, so the
	 * same instance can be shown again.
	 */
	public LayoutDialog(BoardFrame boardframe)
	{
		super(boardframe);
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
	}

}
