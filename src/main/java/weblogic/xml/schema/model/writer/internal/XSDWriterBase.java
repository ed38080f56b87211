/*
 * Serializes an XSD schema model as XML events on an XMLOutputStream. outputXSDObject walks the
 * object tree depth first. For each object it emits an XSDStartElement, then either an
 * annotation's stored events or each child recursively, then an XSDEndElement, so nesting in the
 * output follows the model. The two settings, trusting prefixes and writing annotation attributes,
 * are read when each start element is built, so changing them affects only later writes. The
 * document-level methods wrap the schema in the start-document event, an optional leading
 * processing instruction and the end-document event, and main parses a file and writes it back
 * out.
 */
package weblogic.xml.schema.model.writer.internal;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

import weblogic.utils.Debug;
import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.babel.stream.XMLWriter;
import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.XSDAnnotationInfo;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDObjectIterator;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.writer.XSDWriter;
import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

public final class XSDWriterBase
  implements XSDWriter
{
  /**
   * Both settings are copied into every XSDStartElement created by outputXSDObject.
   */
  private boolean writeAnnotationAttributes = true;
  private boolean trustPrefixs = true;

  XSDWriterBase()
  {

  }

  public boolean getWriteAnnotationAttributes() {
    return this.writeAnnotationAttributes;
  }

  public void setWriteAnnotationAttributes(boolean write) {
    this.writeAnnotationAttributes = write;
  }


  public boolean getTrustPrefixs() {
    return this.trustPrefixs;
  }

  public void setTrustPrefixs(boolean trust) {
    this.trustPrefixs = trust;
  }

  public void outputSchema(XMLOutputStream xmlOut, XSDSchema schema)
    throws XMLStreamException
  {
    // walk the tree of objects: each object writes its start element,
    // then recurses through its children, then writes its own end element
    outputXSDObject(xmlOut, schema);
  }


  public void outputSchema(XMLOutputStream xmlOut, SchemaDocument schemaDocument)
    throws XMLStreamException
  {

    // Events go out in document order: start document, the optional processing instruction, the
    // schema tree, then end document.
    outputElement(schemaDocument.getStartDocument(), xmlOut);

    ProcessingInstruction pi = schemaDocument.getInitialProcessingInstruction();
    if (pi != null) {
      outputElement(pi, xmlOut);
    }

    outputSchema(xmlOut, schemaDocument.getSchema());
      
    outputElement(schemaDocument.getEndDocument(), xmlOut);

  }

  private static final boolean unbuffered = false;
  private static final boolean DEBUG = false;
  
  public static void main (String args[]) throws Exception
  {

    FileReader input = new FileReader(args[0]);
    Writer output = null;

    // A second argument names the output file; otherwise output goes to standard out through an
    // auto-flushing PrintWriter.
    if (args.length > 1) {
      output = new FileWriter(args[1]);
    }
    else {
      output = new PrintWriter(System.out, true);
    }


    StringBuffer buff = new StringBuffer(4096);
    
    int c = 0;
    // The whole input is read into memory first and then parsed from a StringReader.
    while((c = input.read()) >= 0) {
      buff.append((char) c);
    }
    input.close();

    String str = buff.toString();
    StringReader strInput = new StringReader(str);
    XSDWriterBase writer = new XSDWriterBase();
    try {
      writer.parseAndWrite(strInput, output, new java.io.File(args[0]).toURI().toString());
    }
    finally {
      // Only a file writer is closed, which leaves standard out open.
      if (args.length > 1) {
        output.close();
      }
    }
  }

  private void parseAndWrite(Reader reader, Writer output, String originUrl)
    throws XMLStreamException, weblogic.xml.schema.model.XSDException
  {
    XSDParserFactory factory = XSDParserFactory.newInstance();
    XSDParser parser =  factory.createXSDParser();
    InputSource source = new InputSource(reader);
    XMLInputStreamBase stream = new XMLInputStreamBase();
    stream.open(source);

    // The parser is given the origin URL along with the stream and returns a SchemaDocument, which
    // supplies the schema and its surrounding document events.
    SchemaDocument document = parser.parseSchema(stream, originUrl);
    writeSchema(document, output);
  }


  private void writeSpeedTest(SchemaDocument document)
    throws XMLStreamException, IOException
  {
    System.out.println("============== BEGIN speed test ==============");
    long start = System.currentTimeMillis();
    // With 10000 trials, a total of 5000 ms is reported as 0.5 milliseconds per iteration.
    int trials = 10000;

    for (int i = 0; i < trials; i++) {
      // write to /dev/null as "go-fast".
      FileWriter fw = new FileWriter("/dev/null");
      writeSchema(document, fw);
    }
    long end = System.currentTimeMillis();

    System.out.println("============== END   speed test ==============");
    long t = (end - start);
    System.out.println("milliseconds: " + t + " trials: " + trials);
    System.out.println("milliseconds PER iteration: " + (((double) t) /
						(double) trials));
  }

  private void writeSchema(SchemaDocument document, Writer output)
    throws XMLStreamException
  {

    XMLOutputStream fos;
    XMLWriter fosw = XMLDataWriter.getDebugWriter(output);
    // Whitespace is left as given rather than normalized.
    fosw.setNormalizeWhiteSpace(false);
    fos = new XMLOutputStreamBase(fosw);

    StartDocument start = document.getStartDocument();
    // A null start-document event is skipped instead of being added.
    if (start != null) {
      outputElement(start, fos);
    }

    ProcessingInstruction pi = document.getInitialProcessingInstruction();

    if (pi != null) {
      outputElement(pi, fos);
    }

    outputSchema(fos, document.getSchema());
      
    outputElement(document.getEndDocument(), fos);

    // The flush makes events still held by the output stream reach the writer before returning;
    // the writer itself is not closed here.
    fos.flush();

  }

  private void outputElement(XMLEvent event, XMLOutputStream fos)
    throws XMLStreamException
  {
    fos.add(event);
  }

  private void outputXSDObject(XMLOutputStream fos, XSDObject obj)
    throws XMLStreamException
  {
    Debug.assertion(obj != null);

    outputElement(new XSDStartElement(obj, this.trustPrefixs,
				      this.writeAnnotationAttributes), fos);
    
    // Annotation info objects replay their stored event list in order instead of walking child
    // objects.
    if (obj instanceof XSDAnnotationInfo) {
      List events = ((XSDAnnotationInfo) obj).getStreamElements();
      for(Iterator itr = events.iterator(); itr.hasNext(); ) {
	outputElement((XMLEvent) itr.next(), fos);
      }
    }
    else {
      XSDObjectIterator children = obj.getChildren(true);
      if (children != null) {
	while(children.hasNext()) {
	  outputXSDObject(fos, children.next());
	}
      }
    }
    // The end element is added after all children, which closes this object's element.
    XSDEndElement end = new XSDEndElement(obj);
    outputElement(end, fos);
  }
}
