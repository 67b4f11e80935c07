package unnamed;

import java.security.GeneralSecurityException;

import lombok.SneakyThrows;

/** Key factory for KMS envelope keys. */
public final class KmsEnvelopeKeyFactory extends KeyFormatFactory {

  public KmsEnvelopeKeyFactory(KmsEnvelopeKeyManager manager, Class<KmsEnvelopeKey> primitiveClass) {
    super(primitiveClass);
  }

  @Override
  public Object createKey(ProtoMessage message) {
    KmsEnvelopeKeyFormat format = (KmsEnvelopeKeyFormat) message;
    KmsEnvelopeKeyBuilder builder = KmsEnvelopeKey.newBuilder();
    builder.setParams(format);
    builder.setVersion(0);
    return (KmsEnvelopeKey) builder.build();
  }

  @Override
  @SneakyThrows
  public void validateKeyFormat(ProtoMessage message) {
    KmsEnvelopeKeyFormat format = (KmsEnvelopeKeyFormat) message;
    if (format.getKekUri().isEmpty() || !format.hasDekTemplate()) {
      throw new GeneralSecurityException("invalid key format: missing KEK URI or DEK template");
    }
  }

  @Override
  public ProtoMessage parseKey(ProtoBytes bytes) {
    return KmsEnvelopeKeyFormat.parseFrom(bytes, ExtensionRegistry.getEmpty());
  }
}
