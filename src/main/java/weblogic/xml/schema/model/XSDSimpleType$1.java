/*
 * Declares an empty package-private class with no members of its own.
 */
package weblogic.xml.schema.model;

class XSDSimpleType$1 {}
