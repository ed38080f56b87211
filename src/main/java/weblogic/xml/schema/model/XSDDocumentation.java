package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * Models a documentation element inside an annotation, with an optional language.
 */
public class XSDDocumentation extends XSDAnnotationInfo implements Cloneable {

    private String language;   // "xml:lang"


    public int getTypeCode()
    {
        return 14;
    }

    protected XMLName getXSDTypeName() {
        return SchemaTypes.DOCUMENTATION_ENAME;
    }
    
    public String getLanguage() {
        return this.language;
    }

    
    public void setLanguage(String language) {
        this.language = language;
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        super.getSubAttributes(al, trustPrefix);
        // The language is always written with the xml namespace prefix, whatever trustPrefix
        // says.
        if (language != null) {
            // note asymmetry between getValue() result of this element
            // compared to the other subclasses of XSDAnnotationInfo
            // This element has to add the xml: here.

            boolean addNS = true;
            String attrName = getXMLNameAsXML(SchemaTypes.XML_LANG, addNS);
            al.add(new XSDObjectAttribute(attrName, language));
        }
    }

    public Object clone() {
        XSDDocumentation result = (XSDDocumentation)super.clone();
        // Strings are immutable, so the clone can share the same language value.
        result.language = this.language;
        return result;
    }

}
