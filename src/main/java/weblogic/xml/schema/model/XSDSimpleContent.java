/*
 * Models a simpleContent node that holds at most one derivation, either an extension or a
 * restriction, and all three setters store it in the same field. getBaseType, isExtension and
 * isRestriction first check that a derivation is set and throw XSDValidityException if it is not.
 * They then read the derivation's base or its type code. The child iterator yields only the
 * derivation, or nothing when none is set. clone copies the derivation through the derivation's
 * own clone method.
 */
package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
* An XSDSimpleContent is a modelling of a SimpleContent in XML Schema. We can derive from the following:
* 
* <ul>
* <li> extension : a base simple type, and attribute declarations</li>
* <li> restriction simple type, attribute and attribute group declarations, and facets.</li>
* </ul>
*
* <a href="http://www.w3.org/XML/2000/04/schema-hml-Schema/structures.html#element-simpleContent">here</a>.
*/
public class XSDSimpleContent extends XSDObject implements Cloneable
{
    private static final boolean DEBUG = true;

    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        return 23;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.SIMPLE_CONTENT_ENAME;
    }

    public XMLName getBaseType() throws XSDValidityException
    {
        // Without a derivation there is no base to report, so this throws instead of dereferencing
        // null.
        checkForNullDerivation();
        return derivation.getBase();
    }
		
	@Override public XSDObjectIterator getChildren()
	{
		return new ChildItr();
	}
	
	private class ChildItr implements XSDObjectIterator
	{
		private Iterator itr;
		
		ChildItr()
		{
			// The list is filled once, here, so a derivation set after this iterator is built does
			// not show up in it.
			List al = new ArrayList(2);
			
			if (derivation!=null)
				al.add(derivation);
			
			itr = al.iterator();
		}
		
		public XSDObject next() throws NoSuchElementException
		{
			return (XSDObject) itr.next();
		}

		public boolean hasNext()
		{
			return itr.hasNext();
		}
		
	}
	

    //////////////////////////////////
    //// End of overrides from XSDObject
    //////////////////////////////////

    private XSDSimpleContentDerivation derivation;

    public XSDSimpleContentDerivation getDerivation()
    {
        return derivation;
    }

    public void setDerivation(XSDSimpleContentDerivation derivation)
    {
        this.derivation = derivation;
    }

    public void setExtension(XSDSimpleContentExtension sce)
    {
        this.derivation = sce;
    }

    public void setRestriction(XSDSimpleContentRestriction scr)
    {
        this.derivation = scr;
    }

    public boolean isExtension() throws XSDValidityException
    {
        checkForNullDerivation();
        // Type code 24 is what XSDSimpleContentExtension returns, and 25, which isRestriction
        // checks, is what XSDSimpleContentRestriction returns.
        boolean rc = derivation.getTypeCode() == 24;
        // The assertion expects exactly one of the two codes, so a derivation whose type code is
        // neither 24 nor 25 fails it.
        Debug.assertion(isRestriction() != rc);
        return rc;
    }

    public boolean isRestriction() throws XSDValidityException
    {
        checkForNullDerivation();
        return derivation.getTypeCode() == 25;
    }

    private void checkForNullDerivation() throws XSDValidityException
    {
        if (derivation==null)
        {
            String msg = getXSDTypeName() + " must contain either " +
                         SchemaTypes.EXTENSION_ENAME + " or " + SchemaTypes.RESTRICTION_ENAME;
            throw new XSDValidityException(msg);
        }

    }
    
    public Object clone() {
        XSDSimpleContent cloned = (XSDSimpleContent) super.clone();
        if (derivation != null) {
            // The derivation is copied with its own clone method rather than shared by reference.
            cloned.derivation = (XSDSimpleContentDerivation) derivation.clone();
        } else {
            cloned.derivation = null;
        }

        return cloned;
    }
}
