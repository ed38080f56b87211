package weblogic.xml.stream;

/**
 * Text made of whitespace only.
 */
public interface Space
  extends CharacterData
{
}
