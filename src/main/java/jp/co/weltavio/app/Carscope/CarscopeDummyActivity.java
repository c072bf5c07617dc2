/*
 * Applies the saved landscape or reverse-landscape orientation, full screen with no title bar,
 * then closes as soon as it starts.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 画面の向きを設定してすぐに終了するダミーアクティビティです。
 */

public class CarscopeDummyActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Requested before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (AppSettings.getInstance().isScreenReverse()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Finishes at once, after the orientation is set. The activity shows no content of its own.
        finish();
    }
}
