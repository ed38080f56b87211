package weblogic.xml.schema.binding.internal.builtin;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Codec for a DOM Document as xsd:anyType: the document element is the
 * content of the accessor element.
 */
public class DocumentCodec extends ElementCodec {

  protected Object fromContent(DocumentFragment content) {
    Node root = (Node) super.fromContent(content);
    // The owner is the Document that deserialize creates for each call, so it is empty until the
    // root is appended.
    Document doc = content.getOwnerDocument();
    if (root != null) {
      // DOM appendChild moves the node out of the fragment. Only the first element is kept; no
      // element gives an empty Document.
      doc.appendChild(root);
    }
    return doc;
  }
}
