package unnamed;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

/** Supplies a stream of bytes. */
public interface ByteSource extends Closeable {

  /**
   * Unlike close, this declares no checked exception, so callers of read need not catch
   * IOException.
   */
  long read(Buffer sink, long byteCount);

  @Override public void close() throws IOException;

  /** Returns the timeout for this source. */
  Timeout timeout();
}
