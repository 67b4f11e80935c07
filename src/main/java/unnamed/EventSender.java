package unnamed;

public final class EventSender<T> implements EventTransport<T> {
    public final TransportDestination transport;
    public final String eventName;
    public final EventEncoding encoding;
    public final PayloadTransformer<T, byte[]> encoder;
    public final EventDispatcher dispatcher;

    public EventSender(TransportDestination transport, String eventName, EventEncoding encoding, PayloadTransformer<T, byte[]> encoder, EventDispatcher dispatcher) {
        this.transport = transport;
        this.eventName = eventName;
        this.encoding = encoding;
        this.encoder = encoder;
        this.dispatcher = dispatcher;
    }

    @Override
    public void send(TransportEvent<T> event) {
        // Plain sends discard scheduling errors through the no-op logError.
        schedule(event, EventSender::logError);
    }

    public void schedule(TransportEvent<T> event, ScheduleCallback callback) {
        // Each event gets a new SendRequest that joins it with this sender's fixed destination,
        // name, encoder and encoding.
        dispatcher.dispatch(SendRequest.builder()
                .setDestination(transport)
                .setEvent(event)
                .setEventName(eventName)
                .setTransformer(encoder)
                .setEncoding(encoding)
                .build(), callback);
    }

    // Scheduling errors are ignored
    public static void logError(Exception ex) {
    }

}
