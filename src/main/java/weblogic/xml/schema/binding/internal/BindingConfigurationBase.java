/*
 * Holds binding settings: some in mutable fields with defaults, the rest as constants with no
 * setter. The constant answers are no compiler exit, not verbose, no separate bean interfaces,
 * qualified element and attribute forms, no namespace for any package, fixed name suffixes, and
 * XSDAnyCodec for both xsd:any directions.
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * The default binding configuration: output in the current directory,
 * generated codecs, qualified element and attribute forms, literal arrays.
 */
public class BindingConfigurationBase implements BindingConfiguration {

  /**
   * Defaults to the current directory and also stands in for the class target directory while that
   * is unset.
   */
  private String beanOutputDirectory = ".";
  /**
   * Null means "use the bean output directory"; see getClassTargetDirectory.
   */
  private String classTargetDirectory = null;
  private String compiler = null;
  private String compilerClasspath = null;
  private boolean keepGenerated = true;

  private boolean autoCreateSerials = true;
  private boolean includeHolders = false;
  private boolean generatePublicFields = false;
  private boolean useSoapStyleArrays = false;

  private boolean includeAnnotationAttributes = false;
  /**
   * Null by default, so NameUtil.getNamespaceFromPackage falls through to "java:" plus the package
   * name.
   */
  private String targetNamespace = null;

  private String packageBase = null;
  private String fixedPackage = null;

  public BindingConfigurationBase() {}

  public String getBeanOutputDirectory() { return beanOutputDirectory; }
  public void setBeanOutputDirectory(String dir) { beanOutputDirectory = dir; }

  /**
   * With the defaults both directories are "."; after setBeanOutputDirectory("gen") with no class
   * target set, this returns "gen".
   */
  public String getClassTargetDirectory() {
    return classTargetDirectory != null ? classTargetDirectory : beanOutputDirectory;
  }
  public void setClassTargetDirectory(String dir) { classTargetDirectory = dir; }

  public String getCompiler() { return compiler; }
  public void setCompiler(String c) { compiler = c; }

  public String getCompilerClasspath() { return compilerClasspath; }
  public void setCompilerClasspath(String cp) { compilerClasspath = cp; }

  /**
   * Constant; no setter exists for this flag or for isVerbose and isSeparateBeanInterfaces.
   */
  public boolean isCompilerExit() { return false; }

  public boolean isKeepGenerated() { return keepGenerated; }
  public void setKeepGenerated(boolean b) { keepGenerated = b; }

  public boolean isVerbose() { return false; }

  public boolean isAutoCreateSerials() { return autoCreateSerials; }
  public void setAutoCreateSerials(boolean b) { autoCreateSerials = b; }

  public boolean isIncludeHolders() { return includeHolders; }
  public void setIncludeHolders(boolean b) { includeHolders = b; }

  public boolean isSeparateBeanInterfaces() { return false; }

  public boolean isGeneratePublicFields() { return generatePublicFields; }
  public void setGeneratePublicFields(boolean b) { generatePublicFields = b; }

  public boolean isUseSoapStyleArrays() { return useSoapStyleArrays; }
  public void setUseSoapStyleArrays(boolean b) { useSoapStyleArrays = b; }

  /**
   * Both form settings are fixed to qualified; there is no way to turn them off on this class.
   */
  public boolean isSchemaElementFormQualified() { return true; }

  public boolean isSchemaAttributeFormQualified() { return true; }

  public boolean isIncludeAnnotationAttributes() { return includeAnnotationAttributes; }
  public void setIncludeAnnotationAttributes(boolean b) { includeAnnotationAttributes = b; }

  public String getTargetNamespace() { return targetNamespace; }
  public void setTargetNamespace(String ns) { targetNamespace = ns; }

  /**
   * Always null for any package, so NameUtil.getNamespaceFromPackage uses the target namespace
   * next, then "java:" plus the package.
   */
  public String getNamespaceForPackage(String pkg) { return null; }

  public String getPackageBase() { return packageBase; }
  public void setPackageBase(String s) { packageBase = s; }

  public String getFixedPackage() { return fixedPackage; }
  public void setFixedPackage(String s) { fixedPackage = s; }

  /**
   * These suffixes are constants with no setters.
   */
  public String getBeanImplExtension() { return "Impl"; }

  public String getSerializerExtension() { return "Serializer"; }

  public String getDeserializerExtension() { return "Deserializer"; }

  public String getCodecExtension() { return "Codec"; }

  public String getSequenceCodecExtension() { return "SequenceCodec"; }

  /**
   * Serializer and deserializer name the same class, so one codec class serves both directions for
   * xsd:any.
   */
  public String getXSDAnySerializer() { return "weblogic.xml.schema.binding.internal.builtin.XSDAnyCodec"; }

  public String getXSDAnyDeserializer() { return "weblogic.xml.schema.binding.internal.builtin.XSDAnyCodec"; }
}
