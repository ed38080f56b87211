/*
 * Records directed edges between XMLName vertices, mapping each source name to the set of names it
 * points to. put creates a source's set on first use. getVertices returns that set, or an empty
 * one for an unknown source.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import weblogic.utils.PlatformConstants;
import weblogic.xml.stream.XMLName;

/**
 * Represents an adjacency list for a set of XMLName vertices
 *
 * @see weblogic.xml.stream.XMLName
 */
class XMLNameAdjacencyList {
  /**
   * Keys are source names; values are sets made by createNewVertexSet, created only when an edge
   * from that source is first added.
   */
  private final Map fromMap = new HashMap();
  
  public void put(XMLName from, XMLName to) {
    if( from == null || to == null )
      throw new IllegalArgumentException( "no nulls allowed" );      
    
    Set vertices = getVerticesSet( from );
    // Adding an existing edge again changes nothing, since the target set ignores duplicates.
    vertices.add( to );
  }
  
  public Collection getVertices(XMLName from) {
    if( from == null )
      throw new IllegalArgumentException( "no nulls allowed" );
      
    final Set s = (Set) fromMap.get( from );
    // Unknown sources get the shared immutable empty set; known sources get the stored set itself,
    // so changes a caller makes to it change the list.
    if( s == null ) return Collections.EMPTY_SET;      
    return s;
  }
  
  private Set getVerticesSet(XMLName from) {
    Set s = (Set) fromMap.get( from );
    if( s == null ) {
      s = createNewVertexSet();
      fromMap.put( from, s );
    }
    return s;
  }
  
  protected Set createNewVertexSet() {
    // LinkedHashSet keeps targets in insertion order; a subclass may return another Set type.
    return new LinkedHashSet();  
  }

  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append( "XMLNameAdjacencyList{" );
    ret.append( PlatformConstants.EOL );
    // Sources appear in HashMap iteration order, which is unspecified, while each target set
    // prints in its own order.
    for (Iterator mi = this.fromMap.entrySet().iterator(); mi.hasNext(); ) {
      final Map.Entry me = (Map.Entry) mi.next();
      XMLName fromName = (XMLName) me.getKey();
      Set dest = (Set) me.getValue();
      ret.append( fromName );
      ret.append( " => " );
      ret.append( dest );
      ret.append( PlatformConstants.EOL );
    }
    
    ret.append( "}" );
    return ret.toString();
  }

}
