package unnamed;

/**
 * A {@link Sink} which forwards calls to another. Useful for subclassing.
 */
public abstract class ForwardingSink implements Sink {

  public final Sink delegate;

  public ForwardingSink(Sink delegate) {
    ParamChecks.checkNotNullParameter(delegate, "delegate");
    this.delegate = delegate;
  }

  @Override
  public void close()  {
    delegate.close();
  }

  @Override
  public Timeout timeout() {
    return delegate.timeout();
  }

  @Override
  public void flush()  {
    delegate.flush();
  }

  @Override
  public void write(Buffer buffer, long byteCount)  {
    ParamChecks.checkNotNullParameter(buffer, "source");
    delegate.write(buffer, byteCount);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
