/*
 * Wraps the WebLogic CompilerInvoker so that Java sources can be compiled into a chosen output
 * directory. Callers first set the compiler, classpath and keep-generated flag, then call
 * compileFiles with explicit paths or compileDir with a source directory. Both methods turn those
 * settings into Getopt2 options before compiling. ClientGenImpl.compileStubs uses compileFiles for
 * the generated stubs, with a classpath that ends in the working jar's exploded directory.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import weblogic.utils.BadOptionException;
import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.webservice.tools.build.WSBuildException;

class CompilerHelper {
    private String compiler;


    private String compilerClasspath;


    /**
     * The default of true holds only when setKeepGenerated is never called; ClientGenImpl always
     * calls it with its own flag, which defaults to false.
     */
    private boolean keepGenerated = true;


    /**
     * Selects files by name suffix alone, as returned by Utils.getSuffix, so a file such as
     * Foo.java is accepted and Foo.class is not.
     */
    private static class StarDotJavaFilter implements FileFilter {
        public boolean accept(File file) {
            return (".java".equals(Utils.getSuffix(file.getName())));
        }
    }


    public final static FileFilter STARDOTJAVA = new StarDotJavaFilter();


    public void setCompiler(String compiler) {
        this.compiler = compiler;
    }


    public void setCompilerClasspath(String compilerClasspath) {
        this.compilerClasspath = compilerClasspath;
    }


    public void setKeepGenerated(boolean keepGenerated) {
        this.keepGenerated = keepGenerated;
    }


    /**
     * Compile an array of filenames.
     */
    public void compileFiles(String[] files, File targetDir)
            throws IOException, WSBuildException {
        // An empty array returns at once, with no options built and no compiler invoked.
        if (files.length > 0) {
            Getopt2 opts = new Getopt2();
            CompilerInvoker invoker = new CompilerInvoker(opts);

            try {
                if (compiler != null) {
                    // The name "javac" selects the compiler through the compilerclass option,
                    // which names javac's main class. Any other name is passed as the compiler
                    // option. compileDir has no such mapping.
                    if (compiler.equals("javac")) {
                        opts.setOption("compilerclass",
                                "com.sun.tools.javac.Main");
                    } else {
                        opts.setOption("compiler", compiler);
                    }
                }
                if (compilerClasspath != null) {
                    opts.setOption("classpath", compilerClasspath);
                }
                opts.setFlag("keepgenerated", keepGenerated);
            } catch (BadOptionException boe) {
                throw new WSBuildException("bad option to compiler ", boe);
            }
            // Compiled classes are written under targetDir wherever the sources are; for
            // ClientGenImpl this is the same exploded jar directory that holds the sources.
            invoker.overrideTargetDirectory(targetDir.getAbsolutePath());
            invoker.setNoExit(true);
            invoker.compile(files);
        }
    }


    /**
     * Compile the source files in the given directory.
     */
    public void compileDir(File src, File outputDir)
            throws IOException, WSBuildException {
        Getopt2 opts = new Getopt2();
        CompilerInvoker invoker = new CompilerInvoker(opts);

        try {
            if (compiler != null) {
                opts.setOption("compiler", compiler);
            }
            if (compilerClasspath != null) {
                opts.setOption("classpath", compilerClasspath);
            }
            opts.setFlag("keepgenerated", keepGenerated);
        } catch (BadOptionException boe) {
            throw new WSBuildException("bad option to compiler ", boe);
        }
        invoker.overrideTargetDirectory(outputDir.getAbsolutePath());
        invoker.setNoExit(true);

        // Only the direct entries of src are scanned; subdirectories are not descended into. The
        // HashSet drops duplicate paths and keeps no order.
        File[] javaFiles = src.listFiles();
        Set files = new HashSet();
        for (int i = 0; i < javaFiles.length; i++) {
            if (CompilerHelper.STARDOTJAVA.accept(javaFiles[i]))
                files.add(javaFiles[i].getAbsolutePath());
        }
        invoker.compile((String[]) files.toArray(new String[0]));
    }


    public static void main(String[] args)
            throws Exception {
        CompilerHelper tool = new CompilerHelper();
        tool.compileDir(new File("d:/weblogic/dev/src/weblogic"),
                new File("temp"));
        System.out.println(Utils.getSuffix("ar"));
    }
}
