/*
 * Packs compiled classes into jars in a temporary folder and loads them through ZipClassLoader,
 * whose loadClass takes a jar entry path such as "pkg/Name.class" rather than a binary class name.
 * setUp stores the nested Sample class. One test compiles two related classes at run time, so the
 * superclass can only come from the archive. Asking for an entry that is not in the jar must raise
 * ClassNotFoundException.
 */
package rs.codecentric.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipClassLoaderTest {
    /** Its compiled class file is put into the jar. */
    public static class Sample {
    }

    /**
     * getName gives the nested class as "...ZipClassLoaderTest$Sample", so turning dots into
     * slashes yields the same path the compiled class file has on disk.
     */
    private static final String ENTRY = Sample.class.getName().replace('.', '/') + ".class";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ZipClassLoader loader;

    @Before
    public void setUp() throws Exception {
        File jar = folder.newFile("sample.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             InputStream in = Sample.class.getResourceAsStream("ZipClassLoaderTest$Sample.class")) {
            out.putNextEntry(new ZipEntry(ENTRY));
            in.transferTo(out);
        }
        loader = new ZipClassLoader(jar.getPath());
    }

    @Test
    public void loadsClassByEntryPath() throws Exception {
        Class<?> loaded = loader.loadClass(ENTRY);
        assertEquals(Sample.class.getName(), loaded.getName());
        // Sample is also on the test class path, so assertSame shows that this loader defined the
        // class itself.
        assertSame(loader, loaded.getClassLoader());
    }

    @Test
    public void classOfTheArchiveFindsTheClassesItRefersTo() throws Exception {
        // Neither class is on the test class path, so only the archive has them.
        File sources = folder.newFolder("src");
        File classes = folder.newFolder("classes");
        File base = new File(sources, "Base.java");
        File derived = new File(sources, "Derived.java");
        Files.write(base.toPath(), "package zipped; public class Base {}".getBytes("UTF-8"));
        Files.write(derived.toPath(), "package zipped; public class Derived extends Base {}".getBytes("UTF-8"));
        // getSystemJavaCompiler is present only when the tests run on a JDK; the compiler writes
        // classes/zipped/Base.class and classes/zipped/Derived.class.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), base.getPath(), derived.getPath());
        File jar = folder.newFile("zipped.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String entry : new String[] {"zipped/Base.class", "zipped/Derived.class"}) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry name equals the class file's path under the classes folder, so one
                // string serves both as the jar entry and as the source file.
                Files.copy(new File(classes, entry).toPath(), out);
            }
        }

        Class<?> loaded = new ZipClassLoader(jar.getPath()).loadClass("zipped/Derived.class");
        // Defining Derived requires its superclass, so this passes only if zipped.Base is also
        // found inside the same archive.
        assertEquals("zipped.Base", loaded.getSuperclass().getName());
    }

    @Test(expected = ClassNotFoundException.class)
    public void missingEntryIsClassNotFound() throws Exception {
        // The jar built in setUp holds only the Sample entry.
        loader.loadClass("pkg/Missing.class");
    }
}
