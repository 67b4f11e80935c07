package unnamed;

/** Reads a AccountInfo back from the fields its writeToParcel writes. */
public final class AccountInfoCreator extends StringFieldsCreator<AccountInfo> {
    public AccountInfoCreator() {
        super(3, a -> new AccountInfo(a[0], a[1], a[2]), AccountInfo[]::new);
    }
}
