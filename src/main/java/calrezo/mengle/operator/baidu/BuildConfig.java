package calrezo.mengle.operator.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
