package weblogic.webservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A message of an operation: its name (for a fault, the name of the exception class), its parts
 * in order, and the id of the security spec that applies to it (null for none).
 */
public class Message {
  private String name;
  /**
   * Parts keep the order in which they were added, and duplicates are not checked.
   */
  private List parts = new ArrayList();
  private String securitySpecRef;

  public Message(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The parts (of type Part). */
  public Iterator getParts() {
    // This iterates the live list: remove() changes the message, and adding a part while iterating
    // makes the iterator fail.
    return parts.iterator();
  }

  public void addPart(Part part) {
    parts.add(part);
  }

  /** The id of the security spec of this message, or null. */
  public String getSecuritySpecRef() {
    return securitySpecRef;
  }

  public void setSecuritySpecRef(String securitySpecRef) {
    this.securitySpecRef = securitySpecRef;
  }
}
