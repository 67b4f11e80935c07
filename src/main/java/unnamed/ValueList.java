package unnamed;

import java.util.List;

/** The values a StringSource holds. */
public interface ValueList<T> extends List<T> {
}
