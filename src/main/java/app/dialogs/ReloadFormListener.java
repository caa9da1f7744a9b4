/*
 * Passes each action event it receives to the onReset method of the dialog given at construction.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadFormListener implements ActionListener
{
	private TrainerInfoDialog dialog;

	ReloadFormListener(TrainerInfoDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		dialog.onReset(e);
	}
}
