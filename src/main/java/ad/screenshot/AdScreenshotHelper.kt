/*
 * Forwards screenshot requests, close events, a config flag and banner bid details to the shared
 * AdScreenshoter instance, which it fetches on every call; it keeps no state itself.
 */
package ad.screenshot

import ads.AdAdapter
import com.adscreenshot.AdScreenshoter

object AdScreenshotHelper {
    fun takeScreenshot(adapter: AdAdapter) {
        // Only the ad id from the adapter's config is handed on.
        val adId = adapter.getConfig().adId
        AdScreenshoter.instance().takeAdScreenshot(adId)
    }

    fun notifyClosed() {
        AdScreenshoter.instance().didClose()
    }

    fun getConfigScreenValue(): Boolean {
        return AdScreenshoter.instance().isConfigScreenValue
    }

    fun setConfigScreenValue(active: Boolean) {
        AdScreenshoter.instance().isConfigScreenValue = active
    }

    fun addBannerInfo(
        network: String,
        dspId: String?,
        bid_cid: String?,
        bid_crid: String?,
        bid_id: String?,
        nurl: String?,
        bannerHtml: String?,
        width: Int,
        height: Int
    ) {
        // Arguments pass through unchanged and in order, nulls included.
        AdScreenshoter.instance().addBannerInfo(
            network,
            dspId,
            bid_cid,
            bid_crid,
            bid_id,
            nurl,
            bannerHtml,
            width,
            height
        )
    }
}
