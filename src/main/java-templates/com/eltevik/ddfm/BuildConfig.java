package ${android.package};

/** Made by the build (maven-resources-plugin filtering src/main/java-templates); values from pom.xml properties. */
public final class BuildConfig {
    public static final String SERVICE_BASE_IP = "${service.base.ip}";
    public static final String WEB_PREFIX = "${web.prefix}";
    public static final String LKE_STREAM_URL = "${lke.stream.url}";
    public static final String LKE_API_URL = "${lke.api.url}";
}
