package weblogic.xml.security.specs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An entity of the security element (a user or a key) with a &lt;password&gt; child. The element
 * is kept as read; toXML writes it back with the current password.
 */
public abstract class EntityDescriptor {
  /**
   * Every event from the start tag to the matching end tag, in order, so toXML can replay the
   * element.
   */
  private List events = new ArrayList();
  private String password;
  /**
   * Set by setPassword even when the value is the same; until then toXML copies the events
   * unchanged.
   */
  private boolean changed;

  /** The text of &lt;password&gt;, or null when there is none. */
  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
    changed = true;
  }

  /**
   * Reads the element that start opens, up to its end tag.
   */
  void read(XMLEvent start, XMLInputStream in) throws XMLStreamException {
    events.add(start);
    // Starts at 1 because the caller already took the start event; the loop ends after the
    // matching end tag.
    int depth = 1;
    boolean inPassword = false;
    XMLEvent e;
    while (depth > 0 && (e = in.next()) != null) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
        // Only a direct child named password counts; deeper elements of that name are kept but not
        // read.
        if (depth == 2 && "password".equals(e.getName().getLocalName())) {
          inPassword = true;
          // An empty password element gives "", so null means there is no password element.
          password = "";
        }
      } else if (e.getType() == XMLEvent.END_ELEMENT) {
        depth--;
        // Any end tag ends the password text, including one of an element nested in it.
        inPassword = false;
      } else if (inPassword && (e.isCharacterData() || e.isSpace())) {
        // The text may come in several events; they are joined, and the result never keeps leading
        // or trailing whitespace.
        password = (password + ((CharacterData) e).getContent()).trim();
      }
      events.add(e);
    }
  }

  /**
   * Writes the element; once setPassword was called, with the text of &lt;password&gt; replaced
   * by the current password.
   */
  void toXML(XMLOutputStream out) throws XMLStreamException {
    if (!changed) {
      for (Iterator it = events.iterator(); it.hasNext(); ) {
        out.add((XMLEvent) it.next());
      }
      return;
    }
    // Counts depth as read does, so the same direct password child is found.
    int depth = 0;
    boolean inPassword = false;
    for (Iterator it = events.iterator(); it.hasNext(); ) {
      XMLEvent e = (XMLEvent) it.next();
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
        out.add(e);
        if (depth == 2 && "password".equals(e.getName().getLocalName())) {
          inPassword = true;
          // The new text goes right after the start tag; with a null password the element is
          // written empty.
          if (password != null) {
            out.add(ElementFactory.createCharacterData(password));
          }
        }
        continue;
      }
      if (e.getType() == XMLEvent.END_ELEMENT) {
        depth--;
        inPassword = false;
      } else if (inPassword && (e.isCharacterData() || e.isSpace())) {
        // The old password text is dropped, since the new text was already written after the start
        // tag.
        continue;
      }
      out.add(e);
    }
  }
}
