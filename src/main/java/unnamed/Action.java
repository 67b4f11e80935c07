package unnamed;

/** The work that ActionCallable runs. */
public interface Action {
    void perform();
}
