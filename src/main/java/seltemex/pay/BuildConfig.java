package seltemex.pay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
