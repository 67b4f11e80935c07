/*
 * Declares a byte source with its own Buffer, layering typed and string reads over ByteSource and
 * ReadableByteChannel. The fixed-size and typed reads, plus require and readUtf8Line, declare
 * EOFException. skip, readAll, readString, select and exhausted declare no checked exception.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ByteSource, ReadableByteChannel {

  ByteString readByteString(long byteCount) throws EOFException;

  int select(Options options);

  String readString(Charset charset);

  InputStream inputStream();

  long readAll(Sink sink);

  boolean exhausted();

  Buffer buffer();

  void skip(long byteCount);

  void require(long byteCount) throws EOFException;

  byte[] readByteArray(long byteCount) throws EOFException;

  byte readByte() throws EOFException;

  short readShort() throws EOFException;

  int readInt() throws EOFException;

  long readLong() throws EOFException;

  String readUtf8(long byteCount) throws EOFException;

  String readUtf8Line() throws EOFException;
}
