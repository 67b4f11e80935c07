package unnamed;

public final class ProtoMessage extends GeneratedMessage<ProtoMessage, ProtoMessageBuilder> implements ProtoSupplier {
    private int count;
    private int category;
    private int type;
    private String label = "";

    public static void setLabel(ProtoMessage protoMessage, String str) {
        str.getClass();
        protoMessage.label = str;
    }

    public static void setType(ProtoMessage protoMessage, MessageType type) {
        protoMessage.type = type.getNumber();
    }

    public static void setCategory(ProtoMessage protoMessage, MessageCategory category) {
        protoMessage.category = category.getNumber();
    }

    public static void setCount(ProtoMessage protoMessage, int count) {
        protoMessage.count = count;
    }

    public static ProtoMessageBuilder newBuilder() {
        return (ProtoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    @Override
    public final Object dynamicMethod(int method, Object arg, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", "", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final int getCount() {
        return this.count;
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
