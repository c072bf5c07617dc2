/*
 * Shows the help page in a full-screen landscape WebView. The page is a bundled HTML asset chosen
 * by the device locale, and each start applies the orientation from the screen-reverse setting.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeHelp extends Activity {
   private WebView helpWebView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The no-title request has to come before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.help);
      this.helpWebView = (WebView)this.findViewById(R.id.webview);
      Locale locale = Locale.getDefault();
      // Locale.equals compares language, country and variant, so only ja_JP gets the Japanese
      // page; Japanese with another country or none gets help.html.
      if(locale.equals(Locale.JAPAN)) {
         this.helpWebView.loadUrl("file:///android_asset/help_ja.html");
      } else {
         this.helpWebView.loadUrl("file:///android_asset/help.html");
      }

      this.helpWebView.setHorizontalScrollBarEnabled(false);
   }

   @Override
   protected void onStart() {
      super.onStart();
      // The full-screen flag is added on every start, not only at creation.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      if(AppSettings.getInstance().isScreenReverse()) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }

   }
}
