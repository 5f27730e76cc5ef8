package org.apache.commons.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for working with streams and bytes.
 */
public class StreamUtils {

    /**
     * Buffer size for the overloads that take none.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    /**
     * Used to read an {@link InputStream} and return its contents as a String.
     * <p>
     * For more control (i.e. a different buffer size), use the {@link #streamAsString(InputStream, int, String)} method.
     * 
     * @return The String contents of the stream.
     * 
     * @see #streamAsString(InputStream, int, String)
     */
    public static String streamAsString(InputStream stream) throws IOException {
        return streamAsString(stream, DEFAULT_BUFFER_SIZE, null);
    }

    /**
     * Used to read an {@link InputStream} and return its contents as a String.
     * 
     * @param stream
     *            The stream to read into a string.
     * @param bufferSize
     *            The size to use for reading.
     * @param charSetName
     *            The character set of the bytes.
     */
    public static String streamAsString(InputStream stream, int bufferSize, String charSetName) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = readStream(stream, bufferSize);
        // A null charset decodes with the platform default; an unknown name throws
        // UnsupportedEncodingException.
        return (charSetName == null) ? byteArrayOutputStream.toString() : byteArrayOutputStream.toString(charSetName);
    }
    
    /**
     * Used to read an {@link InputStream} and return it contents as an array of bytes.
     */
    public static byte[] streamAsBytes(InputStream stream, int bufferSize) throws IOException {
    	ByteArrayOutputStream byteArrayOutputStream = readStream(stream, bufferSize);
    	return byteArrayOutputStream.toByteArray();
    }

    /**
     * Used to read an {@link InputStream} fully into a {@link ByteArrayOutputStream}.
     * 
     * @param stream
     *            The stream to read.
     * @param bufferSize
     *            The size to use for reading.
     */
    protected static ByteArrayOutputStream readStream(InputStream stream, int bufferSize) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[bufferSize];
        int length = 0;
        while ((length = stream.read(bytes)) != -1) {
            byteArrayOutputStream.write(bytes, 0, length);
        }
        return byteArrayOutputStream;
    }

    /**
     * Used to stream the contents of one {@link InputStream} to an {@link OutputStream}.
     */
    public static void pipe(InputStream input, OutputStream output) throws IOException {
        pipe(input, output, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Used to stream the contents of one {@link InputStream} to an {@link OutputStream}.
     */
    public static void pipe(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int bytesRead = -1;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
