package app.drawtool;

import im.IMessage;

/**
 * A panel of a session board that applies the "EERAYEDIT " messages of the other members; the
 * board hands each one to its listener.
 */
public interface MessageListener
{
  void onEditMessage(IMessage message);
}
