package unnamed;

public interface ProtoSupplier {
  /** Returns a {@link ProtoMessage} instance. */
  ProtoMessage getProto();
}
