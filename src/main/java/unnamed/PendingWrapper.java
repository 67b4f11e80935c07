/*
 * Final class whose constructor takes a ConfigSource and keeps no state from it.
 */
package unnamed;

public final class PendingWrapper
{
    public PendingWrapper(ConfigSource v)
    {
    }
}
