package unnamed;

/** Created when Streams is loaded; holds nothing. */
public final class StreamsInit {
}
