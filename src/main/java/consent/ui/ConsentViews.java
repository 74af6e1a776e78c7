/*
 * Builds the parts of a consent screen on top of BaseConsentViews' createView and createTextView
 * helpers. These parts are a title, a description, policy text with a tappable link, an agree
 * button and a decline label. Text views share styleText, which forces a bold face, a given size
 * and color, and a white background. The web view, button, decline label and policy text are
 * returned to the caller, while the title and description creators return nothing.
 */
package consent.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public final class ConsentViews extends BaseConsentViews {

  public WebView createWebView(Context context, String content) {
    // Relies on the Context overload of createView producing a WebView; any other view type would
    // throw ClassCastException at this cast.
    return (WebView) createView(context, content);
  }

  public Button createAgreeButton(ViewGroup rootView) {
    Button agreeButton = (Button) createView(rootView, "YES, I AGREE");
    // An opaque orange background with white text sets the button apart from the white, black-text
    // views around it.
    agreeButton.setBackgroundColor(Color.argb(0xff, 0xff, 0x7d, 0x22));
    agreeButton.setTextColor(Color.WHITE);
    return agreeButton;
  }

  public TextView createDeclineView(ViewGroup rootView) {
    TextView declineText = (TextView) createTextView(rootView);
    // The subtext is created and styled but not returned; only the underlined main label is handed
    // back.
    TextView declineSubtext = (TextView) createTextView(rootView);
    declineText.setText("NO, THANK YOU");
    declineText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    // The 85 top padding, against 15 on the other sides, pushes the label well down from whatever
    // precedes it.
    declineText.setPadding(15, 85, 15, 15);
    declineText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    declineText.setGravity(Gravity.CENTER_HORIZONTAL);
    declineSubtext.setText("I understand that I will still see ads, but they may not be as relevant to my interests.");
    // styleText runs after text and alignment are set, and it also resets the background to white.
    styleText(declineText, 0x1b, Color.BLACK);
    styleText(declineSubtext, 0x12, Color.BLACK);
    return declineText;
  }

  public void createTitleView(ViewGroup rootView) {
    TextView title = (TextView) createTextView(rootView);
    title.setText("Personalize Your Ad Experience");
    styleText(title, 0x1b, Color.BLACK);
  }

  public void createDescriptionView(ViewGroup rootView) {
    TextView description = (TextView) createTextView(rootView);
    description.setText("By agreeing, you confirm that you are over the age 16 and would like personalized ad experience");
    description.setPadding(0, 50, 0, 35);
    styleText(description, 0x12, Color.BLACK);
  }

  public TextView createPolicyView(ViewGroup rootView, ClickableSpan clickable) {
    TextView policy = (TextView) createTextView(rootView);
    SpannableString policyText = new SpannableString("This app personalize your advertising experience using AcmeCo. AcmeCo and it's partners may collect and process personal data such as device identifiers, location data, and other demographic and interest data to provide advertising experience tailored to you." +
        "By consenting to this improved ad experience, you'll see ads that AcmeCo and its partners believe are more relevant to you. Policy and partners list: https://acmeco.example/privacy-policy.html");
    // The last 42 characters are the policy link
    policyText.setSpan(clickable, policyText.length() - 42, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Both spans cover the same range, so the link is clickable and drawn in teal. If the sentence
    // or URL changes, the 42 must be recounted or the spans land on the wrong characters.
    policyText.setSpan(new ForegroundColorSpan(0xff1e998e), policyText.length() - 42, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    policy.setText(policyText);
    // Without LinkMovementMethod the ClickableSpan receives no taps.
    policy.setMovementMethod(LinkMovementMethod.getInstance());
    // A highlight color of 0 (transparent) suppresses the tap highlight on the link.
    policy.setHighlightColor(0);
    styleText(policy, 0x12, Color.BLACK);
    return policy;
  }

  /**
   * Size goes to setTextSize, so it is in scaled pixels: 0x1b is 27sp for headings and 0x12 is
   * 18sp for body text.
   */
  private void styleText(TextView view, int size, int color) {
    view.setTextSize(size);
    view.setTypeface(Typeface.DEFAULT_BOLD);
    view.setTextColor(color);
    view.setBackgroundColor(0xffffffff);
  }
}
