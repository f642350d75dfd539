package welrerio.smartapp;

/**
 * Build constants that the Android build generates for this app; the Maven build has none, so they are written here.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "welrerio.smartapp";
    /** The product flavor of this build: the welrerio app itself. */
    public static final String FLAVOR = "welrerio";
}
