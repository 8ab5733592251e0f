/*
 * Supplies the Base64 specifics to StreamEncoder: three input bytes per atom, 57 bytes per line,
 * and encodeAtom, which maps each atom to four alphabet characters.
 */
package cn.dorvoria.Treatment3D.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64 text of bytes, 57 bytes (76 characters) to a line.
 */
public class StringCodec extends StreamEncoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public String encode(byte[] data) {
        return encodeToString(data);
    }

    @Override
    protected int bytesPerAtom() {
        return 3;
    }

    @Override
    protected int bytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream out, byte[] data, int offset, int length) throws IOException {
        // Missing bytes count as zero, and the output places they would fill become '='. The
        // single byte 0x4D gives T, Q, =, =.
        int a = data[offset] & 0xff;
        int b = length > 1 ? data[offset + 1] & 0xff : 0;
        int c = length > 2 ? data[offset + 2] & 0xff : 0;
        out.write(ALPHABET[a >>> 2]);
        out.write(ALPHABET[((a << 4) | (b >>> 4)) & 0x3f]);
        out.write(length > 1 ? ALPHABET[((b << 2) | (c >>> 6)) & 0x3f] : '=');
        out.write(length > 2 ? ALPHABET[c & 0x3f] : '=');
    }
}
