package unnamed;

public final class LiteExtensionSchema extends ExtensionSchema {

    @Override
    public final void clearUnknownFields(Object obj) {
        ExtensionFields extensions = ((ExtendableProto) obj).extensions;
        throw null;
    }

    @Override
    public final boolean isExtensionMessage(ProtoMessage message) {
        return message instanceof ExtendableProto;
    }

    @Override
    public final Object parseExtension(ExtensionRegistry extensionRegistry, ProtoMessage message, int i) {
        return extensionRegistry.findExtension(message, i);
    }

    @Override
    public final ExtensionFields getUnknownFields(Object obj) {
        ExtensionFields extensions = ((ExtendableProto) obj).extensions;
        throw null;
    }

    @Override
    public final void parseInto(FieldReader reader, Object obj, ExtensionRegistry extensionRegistry, ExtensionFields fields) {
        throw null;
    }


    @Override
    public final ExtensionFields newUnknownFields(Object obj) {
        ExtendableProto extendable = (ExtendableProto) obj;
        throw null;
    }

    @Override
    public final void writeFields(ProtoBytes bytes, Object obj, ExtensionRegistry extensionRegistry, ExtensionFields fields) {
        throw null;
    }

    @Override
    public final <UT, UB> UB parseUnknownField(FieldReader reader, Object obj, ExtensionRegistry extensionRegistry, ExtensionFields fields, UB ub, UnknownFieldHandler<UT, UB> unknownFieldHandler) {
        throw null;
    }
}
