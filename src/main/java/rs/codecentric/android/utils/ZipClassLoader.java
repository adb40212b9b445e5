package rs.codecentric.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipClassLoader extends ClassLoader {
	private final ZipFile file;

	public ZipClassLoader(String file) throws IOException {
		this.file = new ZipFile(file);
	}

	@Override
	protected Class<?> findClass(final String className)
			throws ClassNotFoundException {
		// The name is a zip entry path, such as "com/x/Foo.class", or a dotted binary name, as
		// the JVM gives for classes that a loaded class refers to.
		final String entryName = className.endsWith(".class") ? className : className.replace('.', '/') + ".class";
		final ZipEntry entry = file.getEntry(entryName);
		if (entry == null) {
			throw new ClassNotFoundException(className);
		}

		try (InputStream inputStream = file.getInputStream(entry)) {
			final byte[] buffer = new byte[1024];

			final ByteArrayOutputStream out = new ByteArrayOutputStream(
					buffer.length);

			// Copy the entry until end of stream, where read returns -1.
			for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream
					.read(buffer)) {
				out.write(buffer, 0, bytesRead);
			}

			// Entry path to binary class name, dropping the file extension
			return defineClass(
					entryName.replace("/", ".").substring(0,
							entryName.lastIndexOf('.')), out.toByteArray(), 0,
					out.size());
		} catch (IOException e) {
			// Read failures surface as ClassNotFoundException, keeping the cause.
			throw new ClassNotFoundException(className, e);
		}
	}
}
