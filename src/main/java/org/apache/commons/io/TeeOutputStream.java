package org.apache.commons.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Classic Tee implementation that branches an outputstream to two outputstreams.</p>
 */
public class TeeOutputStream extends FilterOutputStream {

    /**
     * Second destination; it gets every byte after out does.
     */
    protected OutputStream branch;

    public TeeOutputStream( OutputStream out, OutputStream branch ) {
        super( out );
        this.branch = branch;
    }

    /**
     * write(byte[]) inherited from FilterOutputStream routes here, so both streams receive it. If
     * out throws, branch gets nothing for that call.
     */
    public synchronized void write( byte b[], int off, int len )
        throws IOException
    {
        // Write straight to the wrapped stream so the branch does not get each byte twice
        this.out.write( b, off, len );
        this.branch.write( b, off, len );
    }

    public synchronized void write( int b ) throws IOException {
        super.write( b );
        this.branch.write( b );
    }

    public void flush() throws IOException {
        super.flush();
        this.branch.flush();
    }

    /**
     * super.close calls the overridden flush, so branch is flushed before out is closed, and then
     * branch is closed.
     */
    public void close() throws IOException {
    	 super.close();
        this.branch.close();
    }

}
