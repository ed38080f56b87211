package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weblogic.utils.Debug;
import weblogic.xml.stream.XMLName;

/**
* A Redefine can contain redeclarations of types, attribute groups and model groups.
*/
public class XSDRedefine extends XSDInclusion implements Cloneable
{
    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        // Each XSDObject subclass returns its own type code number; 34 identifies a redefine.
        return 34;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.REDEFINE_ENAME;
    }

    //////////////////////////////////
    //// End of overrides from XSDObject
    //////////////////////////////////

    private List/*<element=XSDAnyType | XSDModelGroupDefn | XSDAttributeGroup>*/
        components = new ArrayList();

    /**
     * Types, attribute groups and model group definitions all go into one list in the order they
     * are added, and each add makes this redefine the component's parent.
     */
    public void addType(XSDAnyType xat)
    {
        components.add(xat);
        xat.setParent(this);
    }

    public void removeType(XSDAnyType xat)
    {
        // Removing an item does not clear its parent link; an item that is not in the list is
        // ignored.
        components.remove(xat);
    }


    public void addAttributeGroup(XSDAttributeGroup xag)
    {
        components.add(xag);
        xag.setParent(this);
    }

    public void removeAttributeGroup(XSDAttributeGroup xag)
    {
        components.remove(xag);
    }

    public void addModelGroupDefn(XSDModelGroupDefn xmgd)
    {
        components.add(xmgd);
        xmgd.setParent(this);
    }

    public void removeModelGroupDefn(XSDModelGroupDefn xmgd)
    {
        components.remove(xmgd);
    }

    /**
    * Return a List of the components in this redefinition.
    *
    * <p><b>Be aware that the list is unmodifiable</b></p>
    *
    * @return a List of elements -- each element may be a XSDAnyType, XSDModelGroupDefn or
    *                               XSDAttributeGroup
    */
    public List getComponenets()
    {
        // This is a read-only view over the live list, so later adds and removes show up in it,
        // but calling add or remove on the view throws UnsupportedOperationException.
        return Collections.unmodifiableList(components);
    }
	
	
	public XSDObjectIterator getChildren()
	{
		return new XSDSchema.ChildItrFromList(components);
	}
	
	
    public Object clone() {
        // Clone is not supported here; it prints a stack dump and returns null.
        Debug.stackdump("TODO: clone UNIMP!");
        return null;
    }
	

}
