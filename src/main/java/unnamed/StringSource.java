package unnamed;

/**
 * Interface to implement that provides a list of strings.
 */
public interface StringSource {

    /**
     * Returns name of the source.
     */
    String getName();

    /**
     * Return list of possible values.
     */
    ValueList<String> getValues();

    /**
     * Registers a listener.
     */
    void register(Listener listener);

    interface Listener {

    }

}
