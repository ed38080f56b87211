/*
 * Supplies XSDWriterBase instances, each with prefix trusting and annotation attributes switched
 * on.
 */
package weblogic.xml.schema.model.writer.internal;

import weblogic.xml.schema.model.writer.XSDWriter;
import weblogic.xml.schema.model.writer.XSDWriterFactory;

public class XSDWriterFactoryBase
  extends            XSDWriterFactory
{  
  public XSDWriter createXSDWriter() 
  {
    return new XSDWriterBase();
  }
}
