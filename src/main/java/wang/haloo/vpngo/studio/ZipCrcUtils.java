/*
 * Computes a CRC32 over a zip file's central directory. fileCrc opens the file read-only,
 * findEndOfCentralDir scans backward from the end for the End Of Central Directory record to get
 * the directory's size and offset, and computeCrc runs those bytes through CRC32. The file is
 * closed on both the success and the failure path, and any error is rethrown unwrapped.
 */
package wang.haloo.vpngo.studio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public abstract class ZipCrcUtils {
    // CRC32 of the zip's central directory; I/O errors are rethrown unchecked
    public static long fileCrc(File file) {
        try {
            RandomAccessFile zip = new RandomAccessFile(file, "r");
            try {
                return computeCrc(zip, findEndOfCentralDir(zip));
            } finally {
                zip.close();
            }
        } catch (Throwable e) {
            // The original exception is rethrown as is, checked or not, so callers see the
            // IOException itself even though no throws clause is declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads up to centralDirSize bytes from centralDirOffset in 16 KiB chunks and stops once that
     * many have been read, or at end of file. For example, a size of 40000 reads 16384, 16384 and
     * then 7232.
     */
    public static long computeCrc(RandomAccessFile zip, EocdRecord eocdRecord) throws IOException {
        CRC32 crc = new CRC32();
        long remaining = eocdRecord.centralDirSize;
        zip.seek(eocdRecord.centralDirOffset);
        byte[] buffer = new byte[16384];
        for(int read = zip.read(buffer, 0, (int) Math.min((long) buffer.length, remaining));read != -1;read = zip.read(buffer, 0, (int) Math.min((long) buffer.length, remaining))) {
            crc.update(buffer, 0, read);
            remaining -= (long) read;
            if (remaining == 0) {
                return crc.getValue();
            }
        }
        return crc.getValue();
    }

    public static EocdRecord findEndOfCentralDir(RandomAccessFile zip) throws IOException {
        long offsetEocdCrc;
        // With no trailing comment, the EOCD record takes exactly the last 22 bytes, so this is
        // the latest place it can start.
        long offsetEocd = zip.length() - 22;
        if (offsetEocd < 0) {
            throw new ZipException("File too short to be a zip file: " + zip.length());
        }
        // A trailing comment can run to 65535 bytes, so the backward scan covers about 64 KiB and
        // is clamped at 0 for small files.
        long offsetMax = offsetEocd - 65536;
        if (offsetMax < 0) {
            offsetEocdCrc = 0;
        } else {
            offsetEocdCrc = offsetMax;
        }
        // The signature is byte-swapped because readInt is big-endian while zip fields are
        // little-endian.
        int seek = Integer.reverseBytes(101010256);
        do {
            zip.seek(offsetEocd);
            if (zip.readInt() == seek) {
                // These skip the disk number, the directory start disk, the entries on this disk
                // and the total entries, two bytes each.
                zip.skipBytes(2);
                zip.skipBytes(2);
                zip.skipBytes(2);
                zip.skipBytes(2);
                EocdRecord eocd = new EocdRecord();
                // Each field is an unsigned little-endian 32-bit value; reverseBytes fixes the
                // byte order and the mask keeps values at or above 2^31 from turning negative.
                eocd.centralDirSize = ((long) Integer.reverseBytes(zip.readInt())) & 4294967295L;
                eocd.centralDirOffset = ((long) Integer.reverseBytes(zip.readInt())) & 4294967295L;
                return eocd;
            }
            offsetEocd--;
        } while (offsetEocd >= offsetEocdCrc);
        throw new ZipException("End Of Central Directory signature not found");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the directory offset and size from the EOCD record, both as non-negative longs.
     */
    public static class EocdRecord {
        public long centralDirOffset;
        public long centralDirSize;
    }
}
