package weblogic.xml.security.specs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * The &lt;security&gt; element of a web service: the &lt;user&gt;, the &lt;encryptionKey&gt; and
 * the &lt;signatureKey&gt;, each with a &lt;password&gt;, and the &lt;securitySpec id&gt;
 * elements that messages refer to. The element is kept as read, so toXML writes it back with only
 * the changed passwords differing.
 */
public class SecurityDD {
  /** The element as read: XMLEvents and, in place of each entity, its EntityDescriptor. */
  private List content = new ArrayList();
  private User user;
  private EncryptionKey encryptionKey;
  private SignatureKey signingKey;
  private Map specs = new HashMap();

  /**
   * Reads the security element from the stream, up to its end tag.
   */
  public SecurityDD(XMLInputStream in) throws XMLStreamException {
    // The spec whose children are being read; reset at every direct child so other children are
    // not attached to it.
    SecuritySpec spec = null;
    // Depth 1 is the security element itself, 2 its direct children, 3 their children.
    int depth = 0;
    XMLEvent e;
    // If the stream ends before the closing tag, the element keeps what was read so far.
    while ((e = in.next()) != null) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
        String name = e.getName().getLocalName();
        if (depth == 2) {
          EntityDescriptor entity = null;
          spec = null;
          if ("user".equals(name)) {
            // A repeated user element replaces this field, but both stay in content and are
            // written back.
            entity = user = new User();
          } else if ("encryptionKey".equals(name)) {
            entity = encryptionKey = new EncryptionKey();
          } else if ("signatureKey".equals(name)) {
            entity = signingKey = new SignatureKey();
          } else if ("securitySpec".equals(name)) {
            spec = new SecuritySpec();
            // A spec without an id is stored under the null key; a repeated id replaces the
            // earlier spec.
            specs.put(attribute((StartElement) e, "id"), spec);
          }
          if (entity != null) {
            // The entity reads through its own end tag, so those events reach content only inside
            // the entity.
            entity.read(e, in);
            content.add(entity);
            // Undoes the increment above, since this loop never sees the entity's end tag.
            depth--;
            // Skips content.add so the start event is not written twice; the entity already holds
            // it.
            continue;
          }
        } else if (depth == 3 && spec != null) {
          if ("usernameTokenSpec".equals(name)) {
            spec.setUsernameTokenSpec(new UsernameTokenSpec());
          } else if ("signatureSpec".equals(name)) {
            spec.setSignatureSpec(new SignatureSpec());
          } else if ("binarySecurityTokenSpec".equals(name)) {
            spec.setBinarySecurityTokenSpec(new BinarySecurityTokenSpec());
          }
        }
      } else if (e.getType() == XMLEvent.END_ELEMENT) {
        depth--;
      }
      content.add(e);
      // Stops after the end tag of the element the loop began in; later events stay in the stream.
      if (depth == 0 && e.getType() == XMLEvent.END_ELEMENT) {
        break;
      }
    }
  }

  /** The &lt;user&gt;, or null. */
  public User getUser() {
    return user;
  }

  /** The &lt;encryptionKey&gt;, or null. */
  public EncryptionKey getEncryptionKey() {
    return encryptionKey;
  }

  /** The &lt;signatureKey&gt;, or null. */
  public SignatureKey getSigningKey() {
    return signingKey;
  }

  /** The &lt;securitySpec&gt; whose id attribute is the given id, or null. */
  public SecuritySpec getSecuritySpec(String id) {
    return (SecuritySpec) specs.get(id);
  }

  /** Writes the security element, with the entities' current passwords. */
  public void toXML(XMLOutputStream out) throws XMLStreamException {
    for (Iterator it = content.iterator(); it.hasNext(); ) {
      Object item = it.next();
      // Entities write their own events, with the new password once it was set.
      if (item instanceof EntityDescriptor) {
        ((EntityDescriptor) item).toXML(out);
      } else {
        out.add((XMLEvent) item);
      }
    }
  }

  private static String attribute(StartElement se, String name) {
    Attribute a = se.getAttributeByName(ElementFactory.createXMLName(name));
    return a == null ? null : a.getValue();
  }
}
