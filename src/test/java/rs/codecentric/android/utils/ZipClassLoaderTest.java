package rs.codecentric.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipClassLoaderTest {
    /** Its compiled class file is put into the jar. */
    public static class Sample {
    }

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
        assertSame(loader, loaded.getClassLoader());
    }

    @Test(expected = ClassNotFoundException.class)
    public void missingEntryIsClassNotFound() throws Exception {
        loader.loadClass("pkg/Missing.class");
    }
}
