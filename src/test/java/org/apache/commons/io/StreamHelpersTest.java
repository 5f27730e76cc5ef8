/*
 * Checks that the counting and tee output streams pass each written byte through exactly once, and
 * that StreamUtils reads or copies a whole stream, using only in-memory byte-array streams.
 */
package org.apache.commons.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamHelpersTest {

	@Test
	public void countingOutputStreamCountsEveryByteOnce() throws Exception {
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		CountingOutputStream out = new CountingOutputStream(target);
		out.write('a');
		out.write(new byte[] { 'b', 'c' });
		// Offset 1 and length 2 write only 'd' and 'e', so the count is 1 + 2 + 2 = 5.
		out.write(new byte[] { 'x', 'd', 'e', 'x' }, 1, 2);
		assertEquals(5, out.getCount());
		assertEquals("abcde", target.toString());
	}

	@Test
	public void teeOutputStreamWritesBothOnce() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream branch = new ByteArrayOutputStream();
		TeeOutputStream tee = new TeeOutputStream(out, branch);
		tee.write('a');
		tee.write(new byte[] { 'b', 'c' });
		tee.close();
		assertEquals("abc", out.toString());
		assertEquals("abc", branch.toString());
	}

	@Test
	public void streamUtilsReadsAndPipesWholeStream() throws Exception {
		// In UTF-8, é and ö take two bytes each, so these 11 characters are 13 bytes; the decoded
		// text matches only if each multi-byte character comes back whole.
		byte[] data = "héllo wörld".getBytes(StandardCharsets.UTF_8);
		assertEquals("héllo wörld", StreamUtils.streamAsString(new ByteArrayInputStream(data), 3, "UTF-8"));
		assertArrayEquals(data, StreamUtils.streamAsBytes(new ByteArrayInputStream(data), 4));
		ByteArrayOutputStream piped = new ByteArrayOutputStream();
		StreamUtils.pipe(new ByteArrayInputStream(data), piped, 5);
		assertArrayEquals(data, piped.toByteArray());
	}
}
