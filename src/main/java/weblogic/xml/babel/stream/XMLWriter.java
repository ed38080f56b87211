package weblogic.xml.babel.stream;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.StartDocumentEvent;

/**
 * Writes XML markup as text: escapes text and attribute values and keeps a start tag open so
 * attributes can still be added to it. With whitespace normalized, whitespace-only text is dropped
 * and the tags are indented instead. Subclasses put the text somewhere.
 */
public abstract class XMLWriter
{
  private boolean normalizeWhiteSpace;
  /**
   * True while a start tag lacks its closing '>', so attributes can still be appended.
   */
  private boolean tagOpen;
  /**
   * Set after text, so the end tag stays on the text's line.
   */
  private boolean textInElement;
  /**
   * Keeps the first piece of markup from getting a leading newline.
   */
  private boolean anyWritten;
  private int depth;

  /** Writes raw text. */
  protected abstract void write(String text) throws XMLStreamException;

  /** The encoding the text ends up in, or null when unknown. */
  protected abstract String getEncoding();

  public abstract void flush() throws XMLStreamException;

  public abstract void close() throws XMLStreamException;

  /** True: drop whitespace-only text and indent the tags; false: write whitespace unchanged. */
  public void setNormalizeWhiteSpace(boolean normalize) throws XMLStreamException
  {
    normalizeWhiteSpace = normalize;
  }

  public void writeStartDocument(StartDocument sd) throws XMLStreamException
  {
    // The real output encoding wins over the document's declared one, so the declaration matches
    // the written bytes.
    String encoding = getEncoding();
    if(encoding == null && sd.getCharacterEncodingScheme() != null)
      encoding = sd.getCharacterEncodingScheme();
    StringBuffer b = new StringBuffer("<?xml version=\"");
    b.append(sd.getVersion() == null ? "1.0" : sd.getVersion()).append('"');
    if(encoding != null)
      b.append(" encoding=\"").append(encoding).append('"');
    // Standalone is written only for a StartDocumentEvent that says it was set.
    if(sd instanceof StartDocumentEvent && ((StartDocumentEvent)sd).standaloneSet())
      b.append(" standalone=\"").append(sd.isStandalone() ? "yes" : "no").append('"');
    write(b.append("?>\n").toString());
  }

  public void writeStartElement(StartElement se) throws XMLStreamException
  {
    closeOpenTag();
    // Indented at the parent's depth; depth grows only after the tag.
    newLine(depth);
    write("<" + se.getName().getQualifiedName());
    tagOpen = true;
    // Namespace declarations come before the ordinary attributes.
    AttributeIterator it = se.getNamespaces();
    while(it.hasNext())
      writeAttribute(it.next());
    it = se.getAttributes();
    while(it.hasNext())
      writeAttribute(it.next());
    textInElement = false;
    depth++;
  }

  /** Adds an attribute to the start tag just written. */
  public void writeAttribute(Attribute a) throws XMLStreamException
  {
    if(!tagOpen)
      throw new XMLStreamException("attribute " + a + " added outside a start tag");
    write(" " + a.getName().getQualifiedName() + "=\"" + escape(a.getValue(), true) + "\"");
  }

  public void writeEndElement(XMLName name) throws XMLStreamException
  {
    // Decremented first so the end tag lines up with its start tag. A root element goes back from
    // depth 1 to depth 0 and is indented 0 levels.
    depth--;
    // An element with no content is collapsed into an empty-element tag.
    if(tagOpen) {
      tagOpen = false;
      write("/>");
    } else {
      // After text no newline is written, so the indentation never becomes part of the text
      // content.
      if(!textInElement)
        newLine(depth);
      write("</" + name.getQualifiedName() + ">");
    }
    textInElement = false;
  }

  public void writeCharacters(String text, boolean space) throws XMLStreamException
  {
    // Only text flagged as whitespace is dropped; spaces inside other text are kept.
    if(space && normalizeWhiteSpace)
      return;
    closeOpenTag();
    write(escape(text, false));
    textInElement = true;
  }

  public void writeComment(String text) throws XMLStreamException
  {
    closeOpenTag();
    newLine(depth);
    write("<!--" + text + "-->");
  }

  public void writeProcessingInstruction(String target, String data) throws XMLStreamException
  {
    closeOpenTag();
    newLine(depth);
    write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
  }

  private void closeOpenTag() throws XMLStreamException
  {
    if(tagOpen) {
      tagOpen = false;
      write(">");
    }
  }

  private void newLine(int indent) throws XMLStreamException
  {
    // Indentation happens only when normalizing. anyWritten is set either way.
    if(normalizeWhiteSpace && anyWritten) {
      StringBuffer b = new StringBuffer("\n");
      // Two spaces per level: depth 2 gives a newline and four spaces.
      for(int i = 0; i < indent; i++)
        b.append("  ");
      write(b.toString());
    }
    anyWritten = true;
  }

  /**
   * Escapes &amp; &lt; &gt; and carriage returns, and in attribute values also the double quote,
   * tabs and line feeds, which a parser would otherwise normalize.
   */
  static String escape(String s, boolean attribute)
  {
    // Null is written as empty text.
    if(s == null)
      return "";
    StringBuffer b = new StringBuffer(s.length() + 16);
    for(int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch(c) {
      case '&': b.append("&amp;"); break;
      case '<': b.append("&lt;"); break;
      case '>': b.append("&gt;"); break;
      // A carriage return is always escaped so that line-end normalization keeps it.
      case '\r': b.append("&#13;"); break;
      case '\t':
      case '\n':
        // Tab becomes &#9; and line feed becomes &#10; in attributes; in text they stay literal.
        b.append(attribute ? "&#" + (int)c + ";" : String.valueOf(c));
        break;
      case '"':
        if(attribute)
          b.append("&quot;");
        else
          b.append(c);
        break;
      default: b.append(c);
      }
    }
    return b.toString();
  }
}
