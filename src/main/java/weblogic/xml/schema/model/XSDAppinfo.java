/*
 * Models an appinfo element. All annotation content handling comes from its superclass; it only
 * supplies type code 13 and its element name.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * Models the <appinfo> in an XML Schema.
 *
 */
public class XSDAppinfo extends XSDAnnotationInfo implements Cloneable
{
   public XSDAppinfo() {
       super();
   }

    public int getTypeCode() {
        return 13;
    }

   protected XMLName getXSDTypeName() {
       return SchemaTypes.APPINFO_ENAME;
   }

  public Object clone()
  {
    return super.clone();
  }
}
