/*
 * An empty package-private class with no fields, methods or constructors.
 */
package weblogic.xml.schema.model;

class XSDAnnotationInfo$1
{
}
