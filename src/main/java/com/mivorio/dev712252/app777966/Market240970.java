/*
 * Opens the app store entry named by the Market240970_sublink string resource. Depending on
 * LinkLauncher's device and store checks, it builds a vendor app-id link, an alternate store URL,
 * or a market: link with a web fallback, then hands the pair to LinkLauncher.openLink.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.widget.Toast;

public class Market240970 {
    public Market240970() {
    }

    public void runIntent(final Context context) {
        final String marketLink = context.getApplicationContext().getResources().getString(R.string.Market240970_sublink);

        if (LinkLauncher.isAmazonDevice()) {
            final String appId = LinkLauncher.getAmazonAppId(marketLink);

            // An empty app id means the sublink yielded no id, so the user gets a toast instead of
            // a link.
            if (appId.length() > 0) {
                final String fireTvAmazonUri = "amzn://apps/" + appId;
                final String nonFireTvAmazonUri = "http://www.amazon.com/gp/mas/dl/" + appId;
                LinkLauncher.openLink(context, fireTvAmazonUri, nonFireTvAmazonUri);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (LinkLauncher.usesAlternateStore()) {
            String url = LinkLauncher.getAlternateStoreUrl(context, marketLink);
            // If the alternate store gives no URL, nothing opens and no message is shown.
            if (url != null && !url.equals(""))
                LinkLauncher.openLink(context, url, url);
        } else {
            final String androidTvMarketLink = "market://" + marketLink;
            String nonAndroidTvMarketLink = "http://play.google.com/store/" + marketLink;
            // The prefix picks the web path: "details?id=x" and "developer?" go under the apps
            // path, "dev?" goes there over https, and any other sublink stays directly under the
            // store path.
            if (marketLink.startsWith("details?") || marketLink.startsWith("developer?")) {
                nonAndroidTvMarketLink = "http://play.google.com/store/apps/" + marketLink;
            } else if (marketLink.startsWith("dev?")) {
                nonAndroidTvMarketLink = "https://play.google.com/store/apps/" + marketLink;
            }
            LinkLauncher.openLink(context, androidTvMarketLink, nonAndroidTvMarketLink);
        }
    }
}
