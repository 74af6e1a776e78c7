/*
 * Creates the views the consent form is built from: a WebView that starts loading a URL, and a
 * button or a text view that is appended to the caller's layout.
 */
package consent.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * Builds the consent form's plain views; the button and text views are added to the given root.
 */
public class BaseConsentViews {
  public View createView(Context context, String url) {
    // Unlike the other two, this view is attached nowhere; the caller must place it, for example
    // as a dialog's content.
    WebView webView = new WebView(context);
    webView.loadUrl(url);
    return webView;
  }

  public View createView(ViewGroup rootView, String text) {
    Button button = new Button(rootView.getContext());
    button.setText(text);
    // Already added to the root on return, so the caller only needs to set listeners on it.
    rootView.addView(button);
    return button;
  }

  public View createTextView(ViewGroup rootView) {
    TextView textView = new TextView(rootView.getContext());
    rootView.addView(textView);
    return textView;
  }
}
