package sensor;

/** A listener for orientation changes. */

public interface OrientationListener {

    /**
     * Called on orientation changed.
     *
     * @param timestamp The timestamp of the change.
     * @param rotation The rotation values.
     */
    void onOrientationChanged(long timestamp, float[] rotation);

    /** Called when the orientation is reset. */
    void onReset();
}
