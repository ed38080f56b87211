package weblogic.xml.schema.binding.internal;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * The default binding configuration: output in the current directory,
 * generated codecs, qualified element and attribute forms, literal arrays.
 */
public class BindingConfigurationBase implements BindingConfiguration {

  private String beanOutputDirectory = ".";
  private String classTargetDirectory = null;
  private String compiler = null;
  private String compilerClasspath = null;
  private boolean compilerExit = false;
  private boolean keepGenerated = true;
  private boolean verbose = false;

  private boolean autoCreateSerials = true;
  private boolean includeHolders = false;
  private boolean separateBeanInterfaces = false;
  private boolean generatePublicFields = false;
  private boolean useSoapStyleArrays = false;

  private boolean schemaElementFormQualified = true;
  private boolean schemaAttributeFormQualified = true;
  private boolean includeAnnotationAttributes = false;
  private String targetNamespace = null;
  private final Map packageNamespaces = new HashMap();

  private String packageBase = null;
  private String fixedPackage = null;
  private String beanImplExtension = "Impl";
  private String serializerExtension = "Serializer";
  private String deserializerExtension = "Deserializer";
  private String codecExtension = "Codec";
  private String sequenceCodecExtension = "SequenceCodec";
  private String xsdAnySerializer =
    "weblogic.xml.schema.binding.internal.builtin.XSDAnyCodec";
  private String xsdAnyDeserializer =
    "weblogic.xml.schema.binding.internal.builtin.XSDAnyCodec";

  public BindingConfigurationBase() {}

  public String getBeanOutputDirectory() { return beanOutputDirectory; }
  public void setBeanOutputDirectory(String dir) { beanOutputDirectory = dir; }

  public String getClassTargetDirectory() {
    return classTargetDirectory != null ? classTargetDirectory : beanOutputDirectory;
  }
  public void setClassTargetDirectory(String dir) { classTargetDirectory = dir; }

  public String getCompiler() { return compiler; }
  public void setCompiler(String c) { compiler = c; }

  public String getCompilerClasspath() { return compilerClasspath; }
  public void setCompilerClasspath(String cp) { compilerClasspath = cp; }

  public boolean isCompilerExit() { return compilerExit; }
  public void setCompilerExit(boolean b) { compilerExit = b; }

  public boolean isKeepGenerated() { return keepGenerated; }
  public void setKeepGenerated(boolean b) { keepGenerated = b; }

  public boolean isVerbose() { return verbose; }
  public void setVerbose(boolean b) { verbose = b; }

  public boolean isAutoCreateSerials() { return autoCreateSerials; }
  public void setAutoCreateSerials(boolean b) { autoCreateSerials = b; }

  public boolean isIncludeHolders() { return includeHolders; }
  public void setIncludeHolders(boolean b) { includeHolders = b; }

  public boolean isSeparateBeanInterfaces() { return separateBeanInterfaces; }
  public void setSeparateBeanInterfaces(boolean b) { separateBeanInterfaces = b; }

  public boolean isGeneratePublicFields() { return generatePublicFields; }
  public void setGeneratePublicFields(boolean b) { generatePublicFields = b; }

  public boolean isUseSoapStyleArrays() { return useSoapStyleArrays; }
  public void setUseSoapStyleArrays(boolean b) { useSoapStyleArrays = b; }

  public boolean isSchemaElementFormQualified() { return schemaElementFormQualified; }
  public void setSchemaElementFormQualified(boolean b) { schemaElementFormQualified = b; }

  public boolean isSchemaAttributeFormQualified() { return schemaAttributeFormQualified; }
  public void setSchemaAttributeFormQualified(boolean b) { schemaAttributeFormQualified = b; }

  public boolean isIncludeAnnotationAttributes() { return includeAnnotationAttributes; }
  public void setIncludeAnnotationAttributes(boolean b) { includeAnnotationAttributes = b; }

  public String getTargetNamespace() { return targetNamespace; }
  public void setTargetNamespace(String ns) { targetNamespace = ns; }

  public String getNamespaceForPackage(String pkg) {
    return (String) packageNamespaces.get(pkg);
  }
  public void setNamespaceForPackage(String pkg, String ns) {
    packageNamespaces.put(pkg, ns);
  }

  public String getPackageBase() { return packageBase; }
  public void setPackageBase(String s) { packageBase = s; }

  public String getFixedPackage() { return fixedPackage; }
  public void setFixedPackage(String s) { fixedPackage = s; }

  public String getBeanImplExtension() { return beanImplExtension; }
  public void setBeanImplExtension(String s) { beanImplExtension = s; }

  public String getSerializerExtension() { return serializerExtension; }
  public void setSerializerExtension(String s) { serializerExtension = s; }

  public String getDeserializerExtension() { return deserializerExtension; }
  public void setDeserializerExtension(String s) { deserializerExtension = s; }

  public String getCodecExtension() { return codecExtension; }
  public void setCodecExtension(String s) { codecExtension = s; }

  public String getSequenceCodecExtension() { return sequenceCodecExtension; }
  public void setSequenceCodecExtension(String s) { sequenceCodecExtension = s; }

  public String getXSDAnySerializer() { return xsdAnySerializer; }
  public void setXSDAnySerializer(String s) { xsdAnySerializer = s; }

  public String getXSDAnyDeserializer() { return xsdAnyDeserializer; }
  public void setXSDAnyDeserializer(String s) { xsdAnyDeserializer = s; }
}
