package cherish.fitcome.net;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cherish.fitcome.net";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "elrebex";
    public static final int VERSION_CODE = 55;
    public static final String VERSION_NAME = "2.1.15";
}
