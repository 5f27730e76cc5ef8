package org.apache.commons.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The <code>CountingOutputStream</code> is useful for counting the
 * number of bytes written through the stream.
 */
public class CountingOutputStream extends FilterOutputStream {

    private int count;

    /**
     * Creates a <code>CountingOutputStream</code>.
     */
    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    public void write(byte[] b) throws IOException {
        this.count += b.length;
        // Write straight to the wrapped stream so the bytes are not counted again
        this.out.write(b);
    }

    /**
     * len is added before the write, so the bytes of a write that throws are still counted.
     */
    public void write(byte[] b, int off, int len) throws IOException {
        this.count += len;
        this.out.write(b, off, len);
    }

    /**
     * FilterOutputStream.write(int) goes straight to the wrapped stream, so the byte is counted
     * only here.
     */
    public void write(int b) throws IOException {
        this.count++;
        super.write(b);
    }

    /**
     * Returns the number of bytes written to the stream.
     */
    public int getCount() {
        return this.count;
    }
}
