package unnamed;

import java.util.Iterator;

public interface ByteIterator extends Iterator<Byte> {

    /** Returns the next {@code byte} element. */
    byte nextByte();
}
