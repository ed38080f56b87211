/*
 * Models a sequence model group, which adds nothing to XSDModelGroup except its type code 5 and
 * the sequence element name.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

public class XSDSequence extends XSDModelGroup implements XSDParticle, Cloneable
{
    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        return 5;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.SEQUENCE_ENAME;
    }
}
