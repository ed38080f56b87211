package weblogic.webservice.conversation.internal;

import java.io.Serializable;

import weblogic.webservice.conversation.ConversationState;

/**
 * The server object holding one conversation's state, the target ConversationStateImpl_WLSkel
 * dispatches to. Times are milliseconds since the epoch and the maximum inactive interval is in
 * milliseconds; an interval of zero or less never times out. Reading or setting the component
 * counts as an access. A destroyed conversation drops its component and callback URI and counts
 * as timed out.
 */
public class ConversationStateImpl implements ConversationState
{
  private final String id;
  private final long creationTime;
  private long lastAccessedTime;
  private long maxInactiveInterval;
  private String callbackURI;
  private Serializable component;
  private boolean destroyed;

  /**
   * The id is kept as given. A new conversation counts as just accessed, so its inactivity is
   * measured from creation.
   */
  public ConversationStateImpl(String id) {
    this.id = id;
    this.creationTime = System.currentTimeMillis();
    this.lastAccessedTime = creationTime;
  }

  /**
   * The destroyed flag is never cleared, so hasTimedOut stays true even if a component is set
   * afterwards.
   */
  public synchronized void destroy() {
    destroyed = true;
    component = null;
    callbackURI = null;
  }

  public synchronized String getCallbackURI() {
    return callbackURI;
  }

  public synchronized void setCallbackURI(String callbackURI) {
    this.callbackURI = callbackURI;
  }

  public synchronized Serializable getComponent() {
    // Reading the component refreshes the access time, so polling it keeps the conversation from
    // timing out.
    lastAccessedTime = System.currentTimeMillis();
    return component;
  }

  public synchronized void setComponent(Serializable component) {
    lastAccessedTime = System.currentTimeMillis();
    this.component = component;
  }

  /**
   * Not synchronized because creationTime and id are final and set only by the constructor.
   */
  public long getCreationTime() {
    return creationTime;
  }

  public String getId() {
    return id;
  }

  public synchronized long getLastAccessedTime() {
    return lastAccessedTime;
  }

  public synchronized long getMaxInactiveInterval() {
    return maxInactiveInterval;
  }

  public synchronized void setMaxInactiveInterval(long maxInactiveInterval) {
    this.maxInactiveInterval = maxInactiveInterval;
  }

  public synchronized boolean hasTimedOut() {
    if (destroyed) {
      return true;
    }
    // The check is strictly greater. With an interval of 1000 and a last access at 5000, the
    // conversation times out from 6001, not 6000. The initial interval of zero never times out.
    return maxInactiveInterval > 0
      && System.currentTimeMillis() - lastAccessedTime > maxInactiveInterval;
  }

  /** Nothing in this program locks a conversation, so it is never locked. */
  public boolean isLocked() {
    return false;
  }
}
