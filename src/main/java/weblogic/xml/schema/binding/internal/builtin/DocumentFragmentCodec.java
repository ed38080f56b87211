package weblogic.xml.schema.binding.internal.builtin;

import org.w3c.dom.DocumentFragment;

/**
 * Codec for a DOM DocumentFragment as xsd:anyType: its nodes are the content
 * of the accessor element.
 */
public class DocumentFragmentCodec extends ElementCodec {

  protected Object fromContent(DocumentFragment content) {
    // Keeps every node read, text and later elements too, where the Element codec keeps only the
    // first element.
    return content;
  }
}
