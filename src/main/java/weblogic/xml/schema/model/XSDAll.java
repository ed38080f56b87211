package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * Model of the "all" model group element in a schema.
 */

public class XSDAll
   extends XSDModelGroup
   implements XSDParticle, Cloneable
{
    public XSDAll()
    {
        super();
    }

    public int getTypeCode()
    {
        // A fixed code identifying the "all" group.
        return 15;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.ALL_ENAME;
    }

}
