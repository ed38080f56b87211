package weblogic.xml.schema.binding;

/**
 * The settings that steer binding generation: where generated sources and
 * classes go, how generated classes are named and packaged, how the
 * compiler is run and how generated schemas look.
 */
public interface BindingConfiguration {

  //----- output and compilation

  String getBeanOutputDirectory();
  void setBeanOutputDirectory(String dir);

  /** where compiled classes go; the bean output directory when unset */
  String getClassTargetDirectory();
  void setClassTargetDirectory(String dir);

  String getCompiler();
  void setCompiler(String compiler);

  String getCompilerClasspath();
  void setCompilerClasspath(String classpath);

  /**
   * This flag has no setter here, and neither do isVerbose, isSeparateBeanInterfaces, the schema
   * form flags or the class name extensions. Only an implementation sets them.
   */
  boolean isCompilerExit();

  boolean isKeepGenerated();
  void setKeepGenerated(boolean keep);

  boolean isVerbose();

  //----- what is generated

  /** whether serializers and deserializers are generated */
  boolean isAutoCreateSerials();
  void setAutoCreateSerials(boolean create);

  boolean isIncludeHolders();
  void setIncludeHolders(boolean include);

  boolean isSeparateBeanInterfaces();

  /** whether schema properties become public fields instead of getters and setters */
  boolean isGeneratePublicFields();
  void setGeneratePublicFields(boolean fields);

  boolean isUseSoapStyleArrays();
  void setUseSoapStyleArrays(boolean soap);

  //----- generated schemas

  boolean isSchemaElementFormQualified();

  boolean isSchemaAttributeFormQualified();

  /** whether generated schemas carry annotation attributes naming the java types */
  boolean isIncludeAnnotationAttributes();
  void setIncludeAnnotationAttributes(boolean include);

  /** a namespace used for every generated type, or null to derive it from the package */
  String getTargetNamespace();
  void setTargetNamespace(String namespace);

  /** the namespace mapped to a java package, or null */
  String getNamespaceForPackage(String packageName);

  //----- packages and class names

  String getPackageBase();
  void setPackageBase(String base);

  String getFixedPackage();
  void setFixedPackage(String pkg);

  String getBeanImplExtension();

  String getSerializerExtension();

  String getDeserializerExtension();

  String getCodecExtension();

  String getSequenceCodecExtension();

  /** class name of the serializer used for types that have no binding */
  String getXSDAnySerializer();

  /** class name of the deserializer used for types that have no binding */
  String getXSDAnyDeserializer();
}
