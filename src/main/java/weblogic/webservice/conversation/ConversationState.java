package weblogic.webservice.conversation;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The state of one conversation, reached remotely: its id, the component carrying the
 * conversation's data, the callback URI, its times and its maximum inactive interval. The RMI
 * skeleton numbers the operations in the alphabetical order of these methods (0 to 11).
 */
public interface ConversationState extends Remote
{
  /**
   * The methods are declared in the skeleton's alphabetical order. Adding, removing or renaming
   * one shifts the operation number of every method after it.
   */
  void destroy() throws RemoteException;

  String getCallbackURI() throws RemoteException;

  Serializable getComponent() throws RemoteException;

  long getCreationTime() throws RemoteException;

  String getId() throws RemoteException;

  long getLastAccessedTime() throws RemoteException;

  long getMaxInactiveInterval() throws RemoteException;

  /**
   * True once destroyed, or once the time since the last access exceeds the maximum inactive
   * interval.
   */
  boolean hasTimedOut() throws RemoteException;

  boolean isLocked() throws RemoteException;

  void setCallbackURI(String callbackURI) throws RemoteException;

  void setComponent(Serializable component) throws RemoteException;

  void setMaxInactiveInterval(long maxInactiveInterval) throws RemoteException;
}
