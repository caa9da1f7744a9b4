package app.drawtool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Forwards vetoable changes to the panel. A PropertyVetoException is printed and rethrown, so the
 * panel's veto stops the change.
 */
class TreeVetoForwarder implements VetoableChangeListener
{

	private TreePanel panel;

	TreeVetoForwarder(TreePanel panel)
	{
	  this.panel = panel;
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		try
		{
			panel.onTreeVeto(e);
		}
		catch(PropertyVetoException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
}
