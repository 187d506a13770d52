/*
 * Shows bundled HTML pages in a WebView and decides, link by link, whether the page loads in place
 * or goes to another app. ArchiveWebViewClient routes each navigation through handleUrl and
 * records lastUrl, so a later about:blank navigation can replay the last real target. It also
 * drives the refresh spinner through the shared pageLoading flag and refreshItem.
 * ArchiveChromeClient answers location prompts, parking the WebView callback in pendingGeoCallback
 * and pendingGeoOrigin until onRequestPermissionsResult settles it. onCreate must configure the
 * view before loading a page, and the save and restore pair keeps its history across recreation.
 */
package com.mivorio.dev712252.app777966;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class Html83183 extends MivorioActivity {
    /**
     * Stays -1 until onCreate fills it from LayoutHelper.getAdsMode, so it is looked up only once per
     * instance.
     */
    int adsMode = -1;
    /**
     * Assigned in onCreate from the layout, so it is null before then; invokeWebViewMethod and the
     * refresh action check for that.
     */
    WebView webView;
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
    /**
     * Set only in onCreateOptionsMenu; page callbacks can fire before the menu exists, so each use
     * checks for null.
     */
    MenuItem refreshItem;
    private int unusedState = -1;
    /**
     * When true, handleUrl sends links that UriUtils.isInternalUri rejects to another app instead
     * of loading them here.
     */
    private boolean externalLinks = false;
    /**
     * Set true in onPageStarted and false in onPageFinished, so a menu built mid-load can still
     * show the spinner.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the permission flow in
     * ArchiveChromeClient; when false, every origin is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch drives built-in zoom, zoom support, overview mode and the wide viewport in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Requested with request code 1, which is the code onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Holds the WebView's geolocation callback while a rationale dialog or permission request is
     * open; onRequestPermissionsResult clears it after answering.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;


    /**
     * The back key reaches onKeyDown first, which steps back through WebView history, so this runs
     * only when the key is not consumed there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Calls the specified method on the WebView if it exists.
     *
     * @param methodName name of a no-argument WebView method
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds only public no-argument methods; any lookup or invocation
                // failure is ignored, so lifecycle callbacks carry on either way.
                final Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException nsme) {
                // do nothing
            } catch (IllegalAccessException iae) {
                // do nothing
            } catch (InvocationTargetException ite) {
                // do nothing
            }
        }
    }

    /**
     * lastUrl holds the target of the most recent routed navigation; handleUrl and launchIntent
     * write it, and the about:blank case reads it back.
     */
    private final class ArchiveWebViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * Branch order matters: mivorio URIs come first, then the fixed external schemes, then the
         * externalLinks rule, then the webkit asset page, and finally the default in-view load.
         */
        private boolean handleUrl(
                final WebView view,
                final Uri uri) {
            final String scheme = uri.getScheme();
            final String uriStr = uri.toString();
            // true tells the WebView not to load the URL itself; only the branches that clear this
            // flag let the page load in place.
            boolean overrideLoading = true;
            boolean aboutBlankException = false;
            // Mivorio URIs are always consumed, even when handling them fails, and they still
            // become lastUrl.
            if (UriUtils.isMivorioUri(uri)) {
                if (!LinkLauncher.handleMivorioUri(Html83183.this, uri)) {
                    // Show a toast indicating that we couldn't load the URL.
                    Toast.makeText(
                            getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    UriUtils.getDisplayName(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
            } else if ("tel".equals(scheme)) {
                // Each fixed scheme gets its own UriSanitizer flag set; dial and market links also
                // drop inner spaces, while mail and map links keep them.
                launchIntent(Intent.ACTION_DIAL, UriSanitizer.sanitize(uri, UriSanitizer.BASE_FLAGS | UriSanitizer.REMOVE_LINE_BREAKS | UriSanitizer.REMOVE_INNER_SPACES | UriSanitizer.UNESCAPE_AMPERSANDS), R.string.dialer_not_available);
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriSanitizer.sanitize(uri, UriSanitizer.BASE_FLAGS | UriSanitizer.REMOVE_LINE_BREAKS | UriSanitizer.UNESCAPE_AMPERSANDS), R.string.no_email_clients_configured);
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriSanitizer.sanitize(uri, UriSanitizer.BASE_FLAGS | UriSanitizer.REMOVE_LINE_BREAKS | UriSanitizer.UNESCAPE_AMPERSANDS), R.string.no_app_found_to_open_map_location);
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriSanitizer.sanitize(uri, UriSanitizer.MARKET_FLAGS | UriSanitizer.REMOVE_LINE_BREAKS | UriSanitizer.REMOVE_INNER_SPACES | UriSanitizer.UNESCAPE_AMPERSANDS), R.string.no_app_found_to_open_market_link);
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriSanitizer.sanitizeDefault(uri), R.string.no_app_found_to_open_url);
            } else if (externalLinks) {
                Uri unhandled = null;
                try {
                    if (!UriUtils.isInternalUri(uri)) {
                        unhandled = UriSanitizer.sanitizeDefault(uri);
                        lastUrl = unhandled.toString();
                        try {
                            LinkLauncher.openExternally(view.getContext(), lastUrl);
                        } catch (ActivityNotFoundException anf) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        lastUrl = uriStr;
                        overrideLoading = false;
                    }
                } catch (Exception e) {
                    if (UriUtils.isInternalUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayName(UriUtils.getDisplayName(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = uriStr;
                    } else if (unhandled != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(unhandled)), Toast.LENGTH_SHORT).show();
                        lastUrl = unhandled.toString();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = uriStr;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(uri.toString())) {
                // Let the WebView load this URL itself.
                overrideLoading = false;
            } else {
                // about:blank is never loaded or recorded; it triggers a replay of lastUrl below.
                if ("about:blank".equalsIgnoreCase(uriStr)) {
                    aboutBlankException = true;
                } else {
                    lastUrl = uriStr;
                    overrideLoading = false;
                }
            }
            // Replays the last real target. For example, if lastUrl is a tel: link, handleUrl runs
            // again and reopens the dialer; if it is an ordinary page, the WebView loads it
            // directly.
            if (aboutBlankException) {
                final Uri lastUri = Uri.parse(lastUrl);
                boolean isAppScheme = false;
                if (lastUri != null) {
                    final String lastScheme = lastUri.getScheme();
                    isAppScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme);
                }
                if (isAppScheme) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
            }
            return overrideLoading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A null or empty URL is swallowed and still recorded as lastUrl.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * The request-based overload delivers the same URI, so both overloads share one routing
         * path in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            pageLoading = true;
            // Shows the spinner only if the menu already exists; otherwise onCreateOptionsMenu
            // does it later from pageLoading.
            updateRefreshIcon();
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            pageLoading = false;
            if (refreshItem != null) {
                // Passing null removes the progress action view and restores the plain refresh
                // icon.
                MenuItemCompat.setActionView(refreshItem, null);
            }
            // Flushes cookies to storage after each page, using the instance created in onCreate.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            return;
        }

        @SuppressWarnings("deprecation")
        @Override
        @Deprecated
        public void onReceivedError(
                final WebView view,
                final int errorCode,
                final String description,
                final String failingUrl) {
            return;
        }

        @SuppressWarnings("deprecation")
        @Override
        @Deprecated
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Writes lastUrl before trying, so an about:blank replay relaunches the same intent.
         * Returns true on success; on any exception it shows errorMessage unless that is 0, and
         * returns false.
         */
        private boolean launchIntent(final String action, final Uri data, final int errorMessage) {
            boolean launchedIntent = true;
            lastUrl = data.toString();
            try {
                final Intent intent = new Intent(action, data);
                startActivity(intent);
                return launchedIntent;
            } catch (Exception e) {
                launchedIntent = false;
            }
            if (errorMessage != 0) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            return launchedIntent;
        }
    }

    private final class ArchiveChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Location is granted at once only when both fine and coarse permission are already
            // held; otherwise the callback waits for a dialog or a runtime request.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html83183.this, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html83183.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                    // The third argument, false, means the WebView does not remember the decision,
                    // so the prompt returns on the next request.
                    callback.invoke(origin, true, false);
                } else {
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // If either permission needs a rationale, the dialog runs first: OK starts the
                    // runtime request, while Cancel or dismissing the dialog denies the origin at
                    // once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html83183.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html83183.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final String requestMsg = Html83183.this.getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 routes the result to the matching case in
                                        // onRequestPermissionsResult, which then answers the
                                        // pending callback.
                                        ActivityCompat.requestPermissions(Html83183.this, locationPermissions, 1);
                                        break;
                                }
                            }
                        };
                        final DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Html83183.this)
                                .setMessage(requestMsg)
                                .setPositiveButton(android.R.string.ok, click)
                                .setNegativeButton(android.R.string.cancel, click);
                        builder.setOnCancelListener(cancel);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // Without a rationale the system request starts directly, and the answer
                        // comes back through onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Html83183.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The break sits inside this check, so a code-1 result with nothing pending falls
                // through to the superclass.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    // An empty result array means the request was interrupted and counts as a
                    // denial; otherwise one non-granted entry is enough, so [GRANTED, DENIED]
                    // denies.
                    boolean granted = grantResults.length > 0;
                    if (granted) {
                        for (int result : grantResults) {
                            if (result != PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
                    // Cleared after answering, so a later result cannot reuse a callback that was
                    // already invoked.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html83183_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ads mode only while the field still holds -1.
        if (adsMode == -1) {
            adsMode = LayoutHelper.getAdsMode(this);
        }
        setToolbarTitle(R.string.Html83183_activity_title);
        // Creates the cookie sync instance that onPageFinished, onPause and onResume later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);
        // The view comes from the layout inflated through the setContentView override.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient());
        // Enables the WebView location API only when the chrome client is also willing to grant
        // it.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // On Lollipop and later, mixed-content compatibility mode and third-party cookies are set
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads open as a view intent with the server's MIME type; if no activity matches, the
        // raw URL goes to LinkLauncher.openExternally.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                downloadIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(downloadIntent);
                } catch (ActivityNotFoundException anf) {
                    LinkLauncher.openExternally(webView.getContext(), url);
                }
            }
        });
        // Start page priority: an extra from the intent, then saved WebView state, then the
        // default content URL from resources.
        String url = "";
        final Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(LinkLauncher.NAVIGATION_PAGE);
        }
        if (url != null && !url.equals("")) {
            final String fullUrl = "file:///android_asset/" + "Html83183" + url;
            webView.loadUrl(fullUrl);
        } else {
            if (savedInstanceState != null) {
                // Restored history is used only when no navigation page was passed, so an explicit
                // page wins over the restored state.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html83183_webview_content));
            }
        }
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerType.CONTENT);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves back and forward history for the restoreState call in onCreate.
        webView.saveState(bundle);
    }

    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            // Replaces the refresh icon with the progress layout until onPageFinished clears it.
            MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // Covers a load that started before the menu was inflated, when updateRefreshIcon had no
        // item to change.
        if (pageLoading) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Consumes the refresh item even when no WebView exists yet.
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the active theme is "material".
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back walks the WebView's own history first; the activity handles it only once there is
        // no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView and its cookie sync with the activity, and onResume restarts both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a string array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
