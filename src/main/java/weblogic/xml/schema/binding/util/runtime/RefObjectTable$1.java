/*
 * Declares an empty package-private class with no members or behavior.
 */
package weblogic.xml.schema.binding.util.runtime;

class RefObjectTable$1 {
}
