package unnamed;

public final class MapReadyAdapter extends MapCallback {

    public final OnMapReadyCallback listener;

    /**
     * The mapFactory argument is not stored or used.
     */
    public MapReadyAdapter(MapFactory mapFactory, OnMapReadyCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onMapCreated(MapDelegate mapDelegate) {
        // Each created delegate gets a fresh MapInstance wrapper.
        listener.onMapReady(new MapInstance(mapDelegate));
    }
}
