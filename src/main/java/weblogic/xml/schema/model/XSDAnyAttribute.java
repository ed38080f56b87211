/*
 * Models an attribute wildcard. It adds no state of its own, gives type code 19 and its element
 * name, and clone simply uses the superclass.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * Models wildcard attribute declarations for XML Schemas.
 *
 */
public class XSDAnyAttribute
   extends XSDWildcard
   implements Cloneable
{

   public XSDAnyAttribute()
   {
   }

   public int getTypeCode()
   {
      return 19;
   }

   protected XMLName getXSDTypeName()
   {
      return SchemaTypes.ANY_ATTRIBUTE_ENAME;
   }
   
   public Object clone()
   {
       return super.clone();
   }

}
