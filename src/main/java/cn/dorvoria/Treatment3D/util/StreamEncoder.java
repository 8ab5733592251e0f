/*
 * Template for encoders that turn bytes into text line by line. encode reads up to bytesPerLine
 * bytes per line and hands them to encodeAtom in bytesPerAtom-sized pieces, with a shorter last
 * piece. It calls the header, newline and end hooks around them; subclasses supply the atom
 * format.
 */
package cn.dorvoria.Treatment3D.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class StreamEncoder {

	protected PrintStream out;

	protected abstract void encodeAtom(OutputStream aStream,
			byte someBytes[], int offset, int length) throws IOException;

	protected abstract int bytesPerLine();

	protected abstract int bytesPerAtom();

	protected void encodeAtomHeader(OutputStream aStream, int atomCount) {
	}

	protected void encodeNewLine(OutputStream aStream) {
		out.println();
	}

	protected void encodeEnd(OutputStream aStream) {
	}

	/**
	 * Returns fewer than buffer.length only at the end of input; 0 means nothing was left.
	 */
	protected int readFully(InputStream in, byte buffer[]) throws IOException {
		for (int i = 0; i < buffer.length; i++) {
			int q = in.read();
			if (q == -1)
				return i;
			buffer[i] = (byte) q;
		}
		return buffer.length;
	}

	public String encodeToString(byte data[]) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ByteArrayInputStream input = new ByteArrayInputStream(data);
		try {
			encode(input, output);
			// ISO-8859-1 maps each output byte to exactly one char.
			return (output.toString("8859_1"));
		} catch (Exception ex) {
			throw new Error(
					"CharacterEncoder.encode internal error");
		}
	}

	public void encode(InputStream inStream, OutputStream outStream)
			throws IOException {
		int j;
		int nBytes;
		byte tmpbuffer[] = new byte[bytesPerLine()];
		setOutput(outStream);

		for (;;) {
			nBytes = readFully(inStream, tmpbuffer);
			if (nBytes == 0)
				break;
			encodeAtomHeader(outStream, nBytes);
			for (j = 0; j < nBytes; j += bytesPerAtom()) {
				if (j + bytesPerAtom() <= nBytes)
					encodeAtom(outStream, tmpbuffer, j, bytesPerAtom());
				else
					encodeAtom(outStream, tmpbuffer, j, (nBytes) - j);
			}
			// With 57 bytes per line and 3 per atom, 60 input bytes give one full line of 19 atoms
			// and a newline. A 3-byte line then ends the loop. Input that is an exact multiple of
			// bytesPerLine ends with a newline and an empty read. Empty input reaches only
			// encodeEnd.
			if (nBytes < bytesPerLine())
				break;
			else
				encodeNewLine(outStream);
		}
		encodeEnd(outStream);
	}

	protected void setOutput(OutputStream output) {
		out = new PrintStream(output);
	}

}
