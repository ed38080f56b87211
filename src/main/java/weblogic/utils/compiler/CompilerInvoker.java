package weblogic.utils.compiler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import weblogic.utils.Classpath;
import weblogic.utils.Getopt2;

/**
 * Compiles Java source files. The constructor registers the compiler options
 * (d, classpath, compiler, compilerclass, keepgenerated, nowarn, O, normi, J,
 * commentary) on the given Getopt2; compile() reads them. The JDK's compiler
 * runs in process unless the "compiler" option names another executable, which
 * then runs as an external process. The class path is the "classpath" option
 * followed by the JVM's class path. Unless keepgenerated is set, the sources
 * are deleted after a successful compile.
 */
public class CompilerInvoker {

  private final Getopt2 opts;
  private boolean noExit = false;
  private String targetDirectory;

  /**
   * The options are only registered here. compile() reads their parsed values.
   */
  public CompilerInvoker(Getopt2 opts) {
    this.opts = opts;
    opts.addOption("d", "directory", "Directory in which to place the compiled classes. Default is the current directory.");
    opts.addOption("classpath", "path", "Class path used to compile the generated sources.");
    opts.addOption("compiler", "name", "Java compiler executable to run. Default is the JDK's compiler, run in process.");
    opts.addOption("compilerclass", "classname", "Java compiler class to run in process.");
    opts.addFlag("keepgenerated", "Keep the generated .java files.");
    opts.addFlag("nowarn", "Compile without warnings.");
    opts.addFlag("O", "Compile with optimization (ignored).");
    opts.addFlag("normi", "Ignored.");
    opts.addOption("J", "option", "Option for the JVM of an external compiler.");
    opts.addFlag("commentary", "Ignored.");
  }

  /** When true, a failed compile throws IOException instead of exiting the JVM. */
  public void setNoExit(boolean noExit) {
    this.noExit = noExit;
  }

  /** Forces the class output directory, whatever the "d" option says. */
  public void overrideTargetDirectory(String dir) {
    this.targetDirectory = dir;
  }

  /** Compiles the source files of the list (String paths). */
  public void compile(List files) throws IOException {
    String[] paths = new String[files.size()];
    int i = 0;
    for (Iterator it = files.iterator(); it.hasNext();) {
      // String.valueOf accepts non-String elements such as File through their toString(). A null
      // element becomes "null".
      paths[i++] = String.valueOf(it.next());
    }
    compile(paths);
  }

  /** Compiles the given source files. */
  public void compile(String[] files) throws IOException {
    // With no files, nothing is compiled, no directory is made and nothing is deleted.
    if (files.length == 0) {
      return;
    }
    // An overriding directory beats the "d" option, and the default is the current directory.
    String dir = targetDirectory != null ? targetDirectory : opts.getOption("d", ".");
    new File(dir).mkdirs();

    String classpath = Classpath.get();
    String cpOption = opts.getOption("classpath");
    if (cpOption != null && cpOption.length() > 0) {
      // For example, option "lib/a.jar" and JVM path "x" give "lib/a.jar:x" on Unix. The option
      // comes first, so its classes take precedence.
      classpath = cpOption + File.pathSeparator + classpath;
    }

    List args = new ArrayList();
    args.add("-d");
    args.add(dir);
    args.add("-classpath");
    args.add(classpath);
    if (opts.getBooleanOption("nowarn")) {
      args.add("-nowarn");
    }
    for (int i = 0; i < files.length; i++) {
      args.add(files[i]);
    }

    String compiler = opts.getOption("compiler");
    int status;
    // "javac" is taken to mean the in-process compiler. Any other name is run as a process.
    if (compiler == null || compiler.equals("javac")) {
      status = compileInProcess(args);
    } else {
      status = compileExternally(compiler, args);
    }

    // On failure the sources are kept. Unless noExit is set, the JVM ends with status 1.
    if (status != 0) {
      String msg = "Compiler failed (exit status " + status + ") on " + files.length + " file(s)";
      if (noExit) {
        throw new IOException(msg);
      }
      System.err.println(msg);
      System.exit(1);
    }

    // Sources are deleted only after a successful compile. A failed delete is ignored.
    if (!opts.getBooleanOption("keepgenerated")) {
      for (int i = 0; i < files.length; i++) {
        new File(files[i]).delete();
      }
    }
  }

  private int compileInProcess(List args) throws IOException {
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    if (javac == null) {
      throw new IOException("No Java compiler available; run on a JDK");
    }
    // Null streams send the compiler's output to System.out and System.err.
    return javac.run(null, null, null, (String[]) args.toArray(new String[args.size()]));
  }

  private int compileExternally(String compiler, List args) throws IOException {
    List command = new ArrayList();
    command.add(compiler);
    String jvmOption = opts.getOption("J");
    if (jvmOption != null) {
      // Only one -J option can be passed.
      command.add("-J" + jvmOption);
    }
    command.addAll(args);
    ProcessBuilder pb = new ProcessBuilder(command);
    // Inheriting the streams shows the compiler's diagnostics in this process's output, and the
    // child cannot block on an unread pipe.
    pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
    pb.redirectError(ProcessBuilder.Redirect.INHERIT);
    try {
      return pb.start().waitFor();
    } catch (InterruptedException e) {
      throw new IOException("Interrupted while running " + compiler);
    }
  }
}
