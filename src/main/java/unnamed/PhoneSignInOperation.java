package unnamed;

/**
 * Operation that signs in with a phone number.
 */
public final class PhoneSignInOperation extends da1<Object, os0> {
    /**
     * Holds the auth instance and phone number; zza sends it together with b.
     */
    public final a31 authImpl;

    public PhoneSignInOperation(aw firebaseAuth, String phoneNumber) {
        super(2);
        qw.k(firebaseAuth);
        authImpl = new a31(
                firebaseAuth,
                phoneNumber);
    }

    @Override
    public final void a() {
        yc1 user = i81.i(c, j);
        e.b(i, user);
        i(new d71(user));
    }

    @Override
    public final u60<m81, Object> zza() {
        return u60.a()
                .b((client, completion) -> {
                    // u is assigned before the request is issued, so it is already in place when
                    // the request starts.
                    u = new ca1<Object>(this, completion);
                    client.j().J(authImpl, b);
                })
                .a();
    }

    @Override
    public final String zzb() {
        return "signInWithPhoneNumber";
    }

}
