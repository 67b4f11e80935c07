/*
 * Final credential built from an id and pass, both handed unchanged to CredentialBase's
 * constructor.
 */
package unnamed;

public final class CredentialPair extends CredentialBase
{
	public CredentialPair(String id, String pass)
	{
		super(id, pass);
	}
}
