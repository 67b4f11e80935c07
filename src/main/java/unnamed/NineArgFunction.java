package unnamed;

/**
 * Type marker for a function with nine arguments.
 *
 * @param <P1> first function argument type
 * @param <P2> second function argument type
 * @param <P3> third function argument type
 * @param <P4> fourth function argument type
 * @param <P5> fifth function argument type
 * @param <P6> sixth function argument type
 * @param <P7> seventh function argument type
 * @param <P8> eighth function argument type
 * @param <P9> ninth function argument type
 * @param <R> function return type
 */
public interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> {}
