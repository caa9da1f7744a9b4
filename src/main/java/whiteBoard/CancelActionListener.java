/*
 * Passes a cancel button's action events to the owning EditLinkDialog, which hides itself without
 * reading its fields.
 */
package whiteBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
	private EditLinkDialog dialog;

	CancelActionListener(EditLinkDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onCancel(e);
	}

}
