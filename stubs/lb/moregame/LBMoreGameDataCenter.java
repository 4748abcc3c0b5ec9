package lb.moregame;

/** Stand-in for the promo SDK's more-games settings: enabled once the promo SDK is initialised. */
public class LBMoreGameDataCenter {
    private static final LBMoreGameDataCenter INSTANCE = new LBMoreGameDataCenter();
    private boolean mMoregameEnabled;

    public static LBMoreGameDataCenter getInstance() {
        return INSTANCE;
    }

    public boolean isMoregameEnabled() {
        return mMoregameEnabled;
    }

    public void setMoregameEnabled(boolean enabled) {
        mMoregameEnabled = enabled;
    }
}
