/*
 * Completion callback passed to MobileAds.initialize in setupBannerAd; it ignores the reported
 * status.
 */
package studio.telvotor.documentscanner

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class NoOpInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {}
}
