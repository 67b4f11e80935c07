package unnamed;

/**
 * A KeyManager for asymmetric keys.
 */
public abstract class AsymmetricKeyManager<KeyProtoT extends ProtoMessage, PublicKeyProtoT extends ProtoMessage>
    extends KeyTypeManager<KeyProtoT> {

  @SafeVarargs
  public AsymmetricKeyManager(
      Class<KeyProtoT> keyProtoClass, Class<PublicKeyProtoT> publicKeyProtoClass, PrimitiveCreator<?, ?>... factories) {
    super(keyProtoClass, factories);
  }
}
