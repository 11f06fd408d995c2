/*
 * Counts the bytes a wrapped stream actually delivers, so getRemaining can report how much of an
 * expected total is left unread.
 */
package crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
    private long bytesRead;
    private final long limit;

    public CountingInputStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    public long getRemaining() {
        // Not clamped: with limit 10, reading 12 bytes gives -2.
        return this.limit - this.bytesRead;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 means end of stream and adds nothing to the count.
        if (b != -1) {
            this.bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = super.read(buffer, offset, length);
        if (count != -1) {
            this.bytesRead += count;
        }
        return count;
    }
}
