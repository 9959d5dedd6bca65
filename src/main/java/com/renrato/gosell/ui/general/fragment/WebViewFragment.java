/*
 * Shows a toolbar with a title above a WebView that loads one of three sources: a remote address,
 * an HTML fragment wrapped in a fixed page shell, or shop page content fetched from GoSellApi by
 * page id or path. The static factories store these inputs in fields and place the fragment into a
 * container. initView then sets up the toolbar and WebView and picks the source. A loading dialog
 * is shown when a page starts and hidden when it finishes or fails. The page request is disposed
 * in onDestroyView, and back presses walk the WebView history when allowed.
 */
package com.renrato.gosell.ui.general.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.model.PageContentModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

public class WebViewFragment extends BaseFragment {

    @BindView(R.id.fragment_webview_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fragment_webview_tv_title)
    FontTextView tvTitle;

    @BindView(R.id.fragment_webview_main)
    WebView mWebView;

    private String title;
    private String url;
    /**
     * Checked in onFragmentBackPress. showPageFragment turns it off, and the four-argument
     * showFragment leaves it on.
     */
    private boolean allowWebViewBack = true;
    /**
     * Handle of the running page-content request, disposed when the view is destroyed.
     */
    private Disposable pageContentRequest;
    /**
     * pageUrl and pageId stay empty unless showPageFragment fills one of them. Together they
     * decide whether initView fetches page content.
     */
    private String pageUrl = "";
    private String pageId = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setUrl(url);
        fragment.setTitle(title);
        // Keeps url, title, page id, page url and back flag when a rotation re-creates the screen.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * replace removes whatever fragment is in containerId. commit is asynchronous, so the returned
     * fragment has no view yet.
     */
    public static WebViewFragment showFragment(String title, String url, FragmentManager manager, @IdRes int containerId, boolean allowWebViewBack) {
        WebViewFragment fragment = newInstance(title, url);
        fragment.allowWebViewBack = allowWebViewBack;

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
        return fragment;
    }

    public static WebViewFragment showFragment(String title, String url, FragmentManager manager, @IdRes int containerId) {
        WebViewFragment fragment = newInstance(title, url);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
        return fragment;
    }

    /**
     * Only a string made of digits alone counts as an id. For example, "42" becomes pageId, while
     * "about-us" or "12a" become pageUrl. A null or empty input sets neither, so initView loads an
     * empty body.
     */
    public static WebViewFragment showPageFragment(String title, String pageIdOrUrl, FragmentManager manager, @IdRes int containerId) {
        WebViewFragment fragment = newInstance(title, null);
        fragment.allowWebViewBack = false;

        if(pageIdOrUrl!=null && pageIdOrUrl.length()>0) {
            if(pageIdOrUrl.matches("[0-9]+")) {
                fragment.pageId = pageIdOrUrl;
            } else {
                fragment.pageUrl = pageIdOrUrl;
            }
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view) {
        // colorPrimaryConfig is an inherited field of BaseFragment.
        mToolbar.setBackgroundColor(colorPrimaryConfig);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        mToolbar.setNavigationOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                selfBackPress();
            }
        });
        // title may be null when the caller passed null.
        tvTitle.setText(title);

        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and DOM storage are on for page scripts, while file access is off.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);


        // The loading dialog follows page events: shown on each page start, and hidden on finish
        // or on any reported error. Error callbacks may also fire for single resources, which
        // hides it early.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String loadUrl) {
                LogUtils.d("WebViewFragment --> onLoadResource --> loadUrl = "+loadUrl);
            }

            @Override
            public void onPageStarted(WebView view, String loadUrl, Bitmap favicon) {
                LogUtils.d("WebViewFragment --> onPageStarted --> loadUrl = "+loadUrl);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String loadUrl) {
                LogUtils.d("WebViewFragment --> onPageFinished --> loadUrl = "+loadUrl);
                hideLoadingDialog();
            }

            @Override
            public void onPageCommitVisible(WebView view, String loadUrl) {
                LogUtils.d("WebViewFragment --> onPageCommitVisible --> loadUrl = "+loadUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.d("WebViewFragment --> onReceivedError --> WebResourceError = "+error.toString());
                hideLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.d("WebViewFragment --> onReceivedSslError --> url = "+error.getUrl()+" | SslError = "+error.toString());
                hideLoadingDialog();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtils.d("WebViewFragment --> onReceivedSslError --> SslError = "+errorResponse.toString());
                hideLoadingDialog();
            }
        });

        // A page id or path takes precedence over url. A url starting with "http" (which also
        // covers https) is loaded as an address. Anything else is treated as body markup, and a
        // null url (an empty page input) as an empty body.
        if(pageUrl.length()+pageId.length()>0) {
            // Checked first, so a page id or path wins over any url.
            loadPageContentHTML();
        } else
        if(url != null && url.startsWith("http")) {
            LogUtils.d("WebViewFragment --> loadUrl = "+url);
            mWebView.loadUrl(url);

        } else {
            LogUtils.d("WebViewFragment --> loadHtml = "+url);
            loadHtmlString(url == null ? "" : url);
        }
    }

    private void loadHtmlString(String htmlString) {
        // The viewport tag and style rules make the markup fit the screen width. Images and
        // iframes are capped at full width and 90% of the height. For example, "<p>Hi</p>" becomes
        // a full document with that paragraph as the body.
        String header = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1\">"
                + "<style>img {width:auto;height:auto;max-width:100%;max-height:90%;}"
                + "iframe {width:auto;height:auto;max-width:100%;max-height:90%;}</style>"
                + "</head><body>";
        String footer = "</body></html>";
        String data = header + htmlString + footer;
        // With a null base URL, relative links and image paths in the markup have no site to
        // resolve against.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * Shows the loading dialog itself, because no WebView page has started yet. The shop id comes
     * from the application's theme config. pageUrl is checked first, so it wins when both fields
     * are set.
     */
    private void loadPageContentHTML() {
        showLoadingDialog();
        Long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        if(pageUrl.length()>0) {
            pageContentRequest = GoSellApi.getGoSellService().getPageUrlContentHTML(shopId, pageUrl)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribeWith(new DisposableSingleObserver<Response<PageContentModel>>() {
                        @Override
                        public void onSuccess(Response<PageContentModel> response) {
                            // Hidden before loading the HTML. loadHtmlString then starts a WebView
                            // page, whose own start and finish events show and hide the dialog
                            // again.
                            hideLoadingDialog();
                            handlePageContentLoaded(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only logs, which leaves the WebView blank.
                            hideLoadingDialog();
                            LogUtils.e(e.toString());
                        }
                    });
        } else {
            pageContentRequest = GoSellApi.getGoSellService().getPageIdContentHTML(shopId, pageId)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribeWith(new DisposableSingleObserver<Response<PageContentModel>>() {
                        @Override
                        public void onSuccess(Response<PageContentModel> response) {
                            hideLoadingDialog();
                            handlePageContentLoaded(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingDialog();
                            LogUtils.e(e.toString());
                        }
                    });
        }
    }

    /**
     * Loads content only for a successful response with a body. A 404, for example, leaves the
     * page blank without any log. Exceptions from reading the content or loading it are caught and
     * logged.
     */
    private void handlePageContentLoaded(Response<PageContentModel> response) {
        try {
            if(response!=null && response.isSuccessful() && response.body()!=null) {
                loadHtmlString(response.body().getContent());
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }


    @Override
    public void onDestroyView() {
        // A page answer that comes after the view is gone is dropped; a new view asks again.
        if (pageContentRequest != null) {
            pageContentRequest.dispose();
            // After dispose, neither onSuccess nor onError runs, so the dialog must be hidden
            // here.
            hideLoadingDialog();
        }
        super.onDestroyView();
    }

    /**
     * Returns true when the press was used to go back in the WebView, and false to let the caller
     * handle it. For example, after following two links, two presses step back through those
     * pages, and a third returns false.
     */
    @Override
    public boolean onFragmentBackPress() {
        if(allowWebViewBack && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

}
