/*
 * Subclasses override only the calls they intercept, such as write, and the rest reach the
 * delegate unchanged; the constructor rejects a null delegate.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * A {@link Sink} which forwards calls to another. Useful for subclassing.
 */
public abstract class ForwardingSink implements Sink {

  public final Sink delegate;

  public ForwardingSink(Sink delegate) {
    Intrinsics.checkNotNullParameter(delegate, "delegate");
    this.delegate = delegate;
  }

  @Override
  public void close() throws IOException {
    delegate.close();
  }

  @Override
  public Timeout timeout() {
    return delegate.timeout();
  }

  @Override
  public void flush() throws IOException {
    delegate.flush();
  }

  @Override
  public void write(Buffer buffer, long byteCount) throws IOException {
    Intrinsics.checkNotNullParameter(buffer, "source");
    delegate.write(buffer, byteCount);
  }

  @Override
  public String toString() {
    // Shows the runtime subclass name around the delegate, e.g. CountingSink(...) for a subclass
    // named CountingSink.
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
