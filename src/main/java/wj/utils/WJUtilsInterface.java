package wj.utils;

/**
 * What the game's activity gives WJUtils: WJUtils hands it the products the player bought.
 */
public interface WJUtilsInterface {
    /**
     * Called on the thread that called WJUtils.iapSuccess.
     */
    void onIapSuccess(String productIndex);
}
