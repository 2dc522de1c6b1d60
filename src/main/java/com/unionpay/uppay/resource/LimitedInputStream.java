/*
 * Wraps another stream and caps how many bytes can be read through it. The cap applies only when a
 * nonzero limit is set, and then counts bytes since the last resetCount. Past the cap every read
 * reports end of stream (-1). A limit of zero turns the cap off, so reads and available pass
 * straight to the wrapped stream. setLimit does not clear the count, so resetCount is needed to
 * start a fresh window. readInt goes through the same capped read, so a cap reached partway
 * through a value ends in EOFException.
 */
package com.unionpay.uppay.resource;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    private int limit;
    private int count;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    public final void resetCount() {
        this.count = 0;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public final int available() throws IOException {
        if (this.limit == 0) {
            return super.available();
        }
        // Answers from the cap alone, without asking the wrapped stream: with limit 10 and 4 bytes
        // counted, this gives 6.
        return this.limit - this.count;
    }

    // Reads a big-endian 32-bit integer.
    public final int readInt() throws IOException {
        byte[] bytes = new byte[4];
        // A single read may return fewer than four bytes, so reads go on until all four are in.
        for (int n = 0; n < 4; ) {
            int readCount = read(bytes, n, 4 - n);
            if (readCount == -1) {
                throw new EOFException();
            }
            n += readCount;
        }
        return ((bytes[0] & 255) << 24) | (((bytes[1] & 255) << 16) | (((bytes[2] & 255) << 8) | (bytes[3] & 255)));
    }

    @Override
    public final int read() throws IOException {
        int value;
        if (this.limit == 0) {
            value = super.read();
        } else if (this.count >= this.limit) {
            return -1;
        } else {
            value = super.read();
            if (value != -1) {
                this.count++;
            }
        }
        return value;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        // FilterInputStream.read(byte[]) calls read(b, 0, b.length), which dispatches to the
        // override below, so the cap still applies here.
        return super.read(b);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.limit == 0) {
            return super.read(b, off, len);
        }
        if (this.count >= this.limit) {
            return -1;
        }
        int remaining = this.limit - this.count;
        // Shrinks the request to what the cap allows. For example, limit 10, count 8 and len 5 ask
        // the wrapped stream for only 2 bytes.
        if (remaining > len) {
            remaining = len;
        }
        int readCount = super.read(b, off, remaining);
        if (readCount != -1) {
            this.count += readCount;
        }
        return readCount;
    }
}
