package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link ByteSink} that writes data to an {@link OutputStream}.
 * 
 */
public final class OutputStreamSink implements ByteSink {

  public final OutputStream out;

  public OutputStreamSink(OutputStream out) {
    this.out = out;
  }

  public static ByteSink create(OutputStream stream) {
    return new OutputStreamSink(stream);
  }

  /**
   * The stream is closed even when the write throws, so each sink takes a single write.
   */
  @Override
  public void writeTo(StreamWriter writer) 
      throws IOException
  {
    try {
      writer.write(out);
    } finally {
      out.close();
    }
  }

  /**
   * "throw null" raises a NullPointerException on every call.
   */
  @Override
  public void writeFrom(ContentSource source) {
    // Not supported by this sink
    throw null;
  }
}
