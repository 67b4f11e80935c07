package unnamed;

/** Reads a ThreeStringParcel back from the fields its writeToParcel writes. */
public final class ThreeStringParcelCreator extends StringFieldsCreator<ThreeStringParcel> {
    public ThreeStringParcelCreator() {
        super(3, a -> new ThreeStringParcel(a[0], a[1], a[2]), ThreeStringParcel[]::new);
    }
}
