/*
 * Empty generic interface that declares five parameter types and one result type.
 */
package unnamed;

public interface Function5<P1, P2, P3, P4, P5, R> {
}
