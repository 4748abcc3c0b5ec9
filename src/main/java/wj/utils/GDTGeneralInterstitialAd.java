package wj.utils;

/**
 * 广点通插屏广告
 */
public class GDTGeneralInterstitialAd {
}
