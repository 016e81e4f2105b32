package com.jallaren.antivirus.cloud;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil
{
	/**
	 * Return the bytes of the entry with exactly the given name from the zip file.
	 * @param path of the target apk.
	 * @param prefix full name of the entry.
	 * @return null if read failure.
	 */
    public static byte[] readZipEntry(String path, String prefix) {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        try {
            fis = new FileInputStream(path);
            zis = new ZipInputStream(fis);
            ZipEntry ze = null;
            ByteArrayOutputStream baos = null;
            byte[] buffer = new byte[256];
            int size = 0;
            do {
                if ((ze = zis.getNextEntry()) == null)
                    break;
                if (!ze.getName().equals(prefix))
                    continue;
                if (ze.isDirectory()) {
                    zis.closeEntry();
                    continue;
                }
                baos = new ByteArrayOutputStream();
                while ((size = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, size);
                }
                zis.closeEntry();
                fis.close();
                zis.close();
                return baos.toByteArray();
            } while (true);
            fis.close();
            zis.close();
        } catch (Exception e) {
            closeQuietly(zis);
            closeQuietly(fis);
            return null;
        }
        return null;
    }

	/**
	 * Return the bytes of the first entry whose name ends with the given suffix.
	 * @return null if read failure.
	 */
	public static byte[] readZipEntryBySuffix(String path, String suffix) {
		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			fis = new FileInputStream(path);
			zis = new ZipInputStream(fis);
			ZipEntry ze = null;
			ByteArrayOutputStream baos = null;
			byte[] buffer = new byte[256];
			int size = 0;
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.getName().endsWith(suffix)) {
					if (ze.isDirectory()) {
						zis.closeEntry();
						continue;
					}
					baos = new ByteArrayOutputStream();
					while ((size = zis.read(buffer)) != -1) {
						baos.write(buffer, 0, size);
					}
					zis.closeEntry();

					fis.close();
					zis.close();

					return baos.toByteArray();
				}
			}
			fis.close();
			zis.close();
		} catch (Exception e) {
			closeQuietly(zis);
			closeQuietly(fis);
			return null;
		}
		return null;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
