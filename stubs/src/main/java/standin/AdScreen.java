package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in: the one plain full-screen ad screen that every stand-in ad network shows in place of
 * a real ad. Showing reports opened, a tap reports clicked, dismissing reports closed.
 */
public final class AdScreen {
  public interface Events {
    void opened();

    void clicked();

    void closed();
  }

  /**
   * The screen on show, for the host to tap or dismiss.
   */
  public static Dialog current;

  private AdScreen() {}

  public static void show(Context context, String network, final Events events) {
    TextView ad = new TextView(context);
    ad.setText(network);
    ad.setTextColor(Color.WHITE);
    ad.setTextSize(32);
    ad.setGravity(Gravity.CENTER);
    ad.setBackgroundColor(Color.rgb(0x1a, 0x23, 0x7e));
    ad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        events.clicked();
      }
    });
    Dialog screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    screen.setContentView(ad);
    screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        events.closed();
      }
    });
    // current is set before opened is reported, so a handler that taps or dismisses current
    // already reaches this screen.
    screen.show();
    current = screen;
    events.opened();
  }
}
