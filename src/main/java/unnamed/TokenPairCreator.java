package unnamed;

/** Reads a TokenPair back from the fields its writeToParcel writes. */
public final class TokenPairCreator extends StringFieldsCreator<TokenPair> {
    public TokenPairCreator() {
        super(2, a -> new TokenPair(a[0], a[1]), TokenPair[]::new);
    }
}
