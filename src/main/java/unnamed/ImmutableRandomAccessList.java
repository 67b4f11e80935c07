/*
 * Random-access List with an immutability query, a freeze operation and a capacity-sized mutable
 * copy.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ImmutableRandomAccessList<E> extends List<E>, RandomAccess {

  boolean isImmutable();

  ImmutableRandomAccessList<E> mutableCopyWithCapacity(int capacity);

  void makeImmutable();
}
