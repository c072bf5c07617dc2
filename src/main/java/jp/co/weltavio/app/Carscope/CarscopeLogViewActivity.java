/*
 * Shows the app log file from external storage as text, limited to its last 30000 bytes decoded as
 * UTF-8 with carriage returns removed. After setting the text it posts ScrollToBottomTask to the
 * scroll view. An options item deletes the file, and each start applies the orientation from the
 * screen-reverse setting.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeLogViewActivity extends Activity {
   /**
    * The directory is built once, when the class loads.
    */
   private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/Carscope/";
   private static final String LOG_FILE_PATH = LOG_DIR + "Carscope.log";
   ScrollView logScrollView;
   private TextView logTextView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.log_view_layout);
      this.logTextView = (TextView)this.findViewById(R.id.LogViewTextView);

      try {
         File logFile = new File(LOG_FILE_PATH);
         // The buffer is sized to the file length, so the cast limits the file to int range. A
         // missing file has length 0, and opening it throws FileNotFoundException, which the catch
         // turns into a toast.
         byte[] data = new byte[(int)logFile.length()];
         BufferedInputStream bis = new BufferedInputStream(new FileInputStream(LOG_FILE_PATH));
         bis.read(data);
         bis.close();
         String readStr;
         // Only the last 30000 bytes of the log are shown.
         if(data.length > 30000) {
            // Example: a 45000-byte log copies indices 15000 to 44999. A cut in the middle of a
            // multi-byte UTF-8 sequence decodes as a replacement character.
            byte[] tail = new byte[30000];

            for(int i = 0; i < 30000; ++i) {
               tail[i] = data[data.length - 30000 + i];
            }

            // The log is decoded as UTF-8, as FileLogger writes it.
            readStr = new String(tail, "UTF-8");
         } else {
            readStr = new String(data, "UTF-8");
         }

         // Removes CR so that CRLF line endings show as single line breaks.
         String disp = readStr.replaceAll("\r", "");
         this.logTextView.setText(disp);
      } catch (IOException e) {
         // The toast replaces the text, and the scroll task is still posted afterwards.
         Toast.makeText(this, "Log表示失敗", Toast.LENGTH_LONG).show();
      }

      this.logScrollView = (ScrollView)this.findViewById(R.id.LogViewScrollView);
      // post runs the task later on the UI thread, after this layout pass, when the scroll view
      // has its content size.
      this.logScrollView.post(new ScrollToBottomTask(this));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Item id 2 is the value the switch in onOptionsItemSelected checks.
      menu.add(0, 2, 0, "ログ削除");
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;
      switch(item.getItemId()) {
      case 2:
         (new File(LOG_FILE_PATH)).delete();
         Toast.makeText(this, "ログファイルを削除しました", Toast.LENGTH_LONG).show();
         break;
      default:
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Re-applied on every start, so a changed setting takes effect when the screen is shown
      // again.
      if(AppSettings.getInstance().isScreenReverse()) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }

   }
}
