package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeHelp extends Activity {
   private WebView helpWebView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
      this.requestWindowFeature(1);
      this.setContentView(R.layout.help);
      this.helpWebView = (WebView)this.findViewById(R.id.webview);
      Locale locale = Locale.getDefault();
      // Only the exact ja_JP locale gets the Japanese page. Other Japanese locales get the English
      // one.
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
      // 1024 is FLAG_FULLSCREEN. Orientation 8 is reverse landscape and 0 is landscape.
      this.getWindow().addFlags(1024);
      if(AppSettings.getInstance().isScreenReverse()) {
         this.setRequestedOrientation(8);
      } else {
         this.setRequestedOrientation(0);
      }

   }
}
