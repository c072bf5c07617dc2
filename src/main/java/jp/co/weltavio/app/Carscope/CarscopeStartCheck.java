/*
 * Runs the startup checks before the meter screen opens. After a delay, or sooner on a touch or a
 * back/menu key, checkPhase walks the phase counter upward through advancePhase, and the two
 * methods call each other until a phase needs a dialog. The dialog activity's result code in
 * onActivityResult then resumes the walk, ends the app, or opens a store page. Phase 15 picks a
 * meter screen from the settings, starts it and finishes this activity. The phase counter and the
 * cached connection status are shared across these calls.
 */
package jp.co.weltavio.app.Carscope;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.chart.CarscopeCarChart;
import jp.co.weltavio.app.Carscope.common.AppLifecycle;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 起動時に各種確認を行う画面
 *
 * フェイズ番号を順に進め、必要な場合は確認ダイアログを表示する。
 * 全フェイズ完了後、設定に応じたメーター画面へ遷移して本画面を終了する。
 */
public class CarscopeStartCheck extends CarscopeActivityBase {

    // 起動待機用タイマー
    Timer delayTimer;

    Handler handler = new Handler();

    private Timer backupTimer;

    // フェイズ番号
    private int phase = 0;

    // 遷移フラグ
    private boolean launching = false;

    // 高速起動フラグ
    boolean quickStart = false;

    // 描画を行うインスタンス
    private LogoSurfaceCallback animator = null;

    /**
     * Starts at -104, so if phase 3 is skipped, phase 4 still sees -104; phase 3 overwrites it
     * outside promotion mode.
     */
    private int statusCode = -104;
    private boolean started = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.startup;
    }

    // キーリスナ(ハード)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;

        // Back and menu presses are always consumed, even when no delay is pending, so they can
        // never close this screen directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            ret = true;
            if (delayTimer != null) {
                // 現在待機中の状態であれば遅延を無視し次へ
                delayTimer.cancel();
                delayTimer = null;
                // With phase still 0, checkPhase falls to its default branch and advances straight
                // to phase 1.
                checkPhase();
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    /**
     * 各ダイアログの戻り値処理
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // The request code is ignored; only the result code chosen by the dialog decides what
        // happens next.
        switch (resultCode) {
            case 4096:
                // 次のフェイズへ
                advancePhase();
                break;

            case 4097:
                // 終了
                finish();
                break;

            // Opens a store details page for another package, then ends the startup flow.
            case 4102:
                uri = Uri.parse("market://details?id=jp.co.weltavio.app.ObBridge");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
                break;

            case 4104:
                uri = Uri.parse("market://details?id=jp.co.weltavio.app.CarscopeAqua");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /* ==============================
         *  [処理]　設定を読み込み、インテントから起動種別を取得して設定する
         * ============================== */
        AppSettings settings = AppSettings.getInstance();
        getApplicationContext();
        settings.reloadPreferences();

        Intent intent = getIntent();
        // A missing launch type extra gives mode 0; mode 1 selects the quick-start path with the
        // shorter delay and fewer checks.
        AppSettings.getInstance().setCurrentMode(intent.getIntExtra("KeyLaunchType", 0));

        super.onCreate(savedInstanceState);

        /* ==============================
         *  [処理]　ロゴベースとなるSurfaceViewを取得し、ロゴアニメーションを生成。
         * ============================== */

        SurfaceView surface = (SurfaceView) findViewById(R.id.SurfaceViewAnime);

        animator = new LogoSurfaceCallback(this, surface);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        /* ==============================
         *  [処理]　ロゴアニメーションを停止・参照解除
         * ============================== */
        animator.stopAnimation();
        // Dropping the reference means any callback that reaches the animator after this point
        // would throw.
        animator = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        int delay = 5000;
     	/* ==============================
         *  [処理]　遅延時間のあと、最初のチェック処理へ移行する
         * ============================== */
        if( AppSettings.getInstance().getCurrentMode() == 1 ){
        	delay = 500;
        	quickStart = true;
    	}
        // onStart runs again each time a check dialog closes, so the phase 0 guard keeps the timer
        // from restarting the sequence. If the activity is stopped before the timer fires, phase
        // is still 0 and the next onStart schedules it again.
        if( phase == 0 )
        {
            delayTimer = new Timer( true );
            // Fires after 5000 ms normally, or after 500 ms in mode 1.
            delayTimer.schedule( new StartCheckTimerTask( this ), delay );
        }
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Cancelling here stops a pending start from firing while the screen is hidden.
        if( delayTimer != null )
        {
            delayTimer.cancel();
            delayTimer = null;
        }

        if( backupTimer != null )
        {
            backupTimer.cancel();
            backupTimer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap skips the wait like the back key does, but also stops the logo animation first.
        if( delayTimer != null && event.getAction() == MotionEvent.ACTION_UP )
        {
            delayTimer.cancel();
            delayTimer = null;
            animator.stopAnimation();
            checkPhase();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, both gaining and losing focus.
        animator.startAnimation();
    }

    /* ==============================
     *  メソッド定義
     * ============================== */

    /**
     * [処理] フェイズに応じた必要な確認を行う。
     *        確認が必要な場合はダイアログを表示し、不要な場合は次のフェイズへ進む。
     */
    final void checkPhase( )
    {
        boolean show = false;

        // Clamps any overshoot so the flow always ends in the launch branch.
        if( phase > 15 )
        {
            phase = 15;
        }

        // Each case only sets show. Phases with no case (0 and 11 to 13) fall through to default
        // and advance without a dialog.
        switch( phase )
        {
            case 1:
            	// ライセンス未表示or英語版ライセンス未表示
                if( !AppSettings.getInstance().isPromotionMode() &&
                    ( (!AppSettings.getInstance().isLicenseShown()) ||
                		(!AppSettings.getInstance().isEnLicenseShown()) ) )
                {
                    show = true;
                }
                break;

            case 2:
                // 一度だけ表示するようにする
                if( !AppSettings.getInstance().isPromotionMode() &&
                    !AppSettings.getInstance().isHwNecessityShown() )
                {
                    show = true;
                }
                break;

            case 3:
                // 接続状態を取得
                if( !AppSettings.getInstance().isPromotionMode() )
                {
                    // Phases 4 to 6 compare against this stored value, so at most one of them
                    // shows a dialog. For example, a status of -102 skips 3 and 4 and stops at 5.
                    statusCode = ObdConnection.getInstance().getLastStatus();

                    if( statusCode == -101 )
                    {
                        show = true;
                    }
                }
                break;

            case 4:
                // 接続エラー表示など
                if( !AppSettings.getInstance().isPromotionMode() && statusCode == -104 )
                {
                    show = true;
                }
                break;

            case 5:
                // 接続エラー表示など
                if( !AppSettings.getInstance().isPromotionMode() && statusCode == -102 )
                {
                    show = true;
                }
                break;

            case 6:
                // 接続エラー表示など
                if( !AppSettings.getInstance().isPromotionMode() && statusCode == -103 )
                {
                    show = true;
                }
                break;

            case 7:
                // 位置情報ON促し確認（無効→有効）
                if( !AppSettings.getInstance().isPromotionMode() &&
                    AppSettings.getInstance().getCurrentMode() != 1 &&
                    AppSettings.getInstance().isGpsWarningEnabled() )
                {
                    // Shown by default and cleared only when GPS is enabled. If the location
                    // service is null, the dialog still appears.
                    show = true;
                    LocationManager lm = (LocationManager)getSystemService( Context.LOCATION_SERVICE );

                    if( lm != null )
                    {
                        if( lm.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
                            show = false;
                    }
                }
                break;

            case 8:
                // ネットワークON促し確認（無効→有効）
                if( !AppSettings.getInstance().isPromotionMode() &&
                    AppSettings.getInstance().getCurrentMode() != 1 &&
                    AppSettings.getInstance().isNwWarningEnabled() )
                {
                    show = true;
                    ConnectivityManager cm = (ConnectivityManager)getSystemService( Context.CONNECTIVITY_SERVICE );

                    if( cm != null )
                    {
                        NetworkInfo info;

                        info = cm.getActiveNetworkInfo();
                        // Any active network, of any type, is enough to skip the dialog.
                        if( info != null )
                            show = false;
                    }
                }
                break;

            case 9:
                // SD認識促し確認
                if( !AppSettings.getInstance().isPromotionMode() &&
                    AppSettings.getInstance().getCurrentMode() != 1 &&
                		!Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
                {
                    show = true;
                }
                break;

            case 10:
                if( !AppSettings.getInstance().isBugReportShown() )
                {
                    show = true;
                }
                break;

            case 14:
				// Phase 14 does its own checks, including promotion mode and quick start.
				show = hasNewVersion();
                break;

            case 15:
                // 1.アニメ停止
                animator.stopAnimation();
                // 2.ライフサイクルリセット
                AppLifecycle.getInstance().init();
                launching = true;

                boolean charChartShown = AppSettings.getInstance().isCarChartShown();
                Class target = CarscopeCarChart.class;

                // The chart screen is the target in promotion mode, or in a normal launch once the
                // chart has been shown. Otherwise the last meter is used: for example, last meter
                // 2 opens CarscopeMulti, and an unknown id opens CarscopeIntegration.
                if( !AppSettings.getInstance().isPromotionMode() &&
                    ( AppSettings.getInstance().getCurrentMode() == 1 || !charChartShown ) )
                {
                    // 最終起動メーター画面へ
					switch (AppSettings.getInstance().getLastMeterId()) {
						case 1:
							target = CarscopeCustom.class;
							break;

						case 2:
							target = CarscopeMulti.class;
							break;

						case 3:
							target = CarscopeGraph.class;
							break;

						case 4:
							target = CarscopeEco.class;
							break;

						default:
							target = CarscopeIntegration.class;
							break;
					}
                }
                startActivity( new Intent( getApplicationContext(), target ) );

                // 本Activityを必ず消す。
                finish();
				// Returning skips the dialog block below, so phase 15 never opens a dialog.
				return;

            default:
                break;
        } // switch end

        if( show )
        {
            Intent intent = new Intent( getApplicationContext(), CarscopeStartCheckDialog.class );

            intent.putExtra( "ExtraKeyStartCheckPhase", phase );
            // The phase is passed both as an extra and as the request code. The chain pauses here
            // until onActivityResult gets the result.
            startActivityForResult( intent, phase );
        }
        else
        {
            advancePhase();
        }
    }

    /**
     * Together with checkPhase this forms a recursive loop. Each call either opens a dialog or
     * moves one phase forward, so the recursion goes at most 15 levels deep.
     */
    private void advancePhase( )
    {
        phase++;

        checkPhase( );
    }

    /**
     * 新バージョンの案内を表示するか
     * @return 表示する場合 true
     */
    private boolean hasNewVersion( )
    {
        int currentVersion;
        boolean has = false;

        // データ再取得中／高速起動の場合は抑止
        if( AppSettings.getInstance().isPromotionMode() ||
            AppSettings.getInstance().getCurrentMode() == 1 )
        {
            return false;
        }

        currentVersion = 0;
        try
        {
            PackageManager pm = CarscopeApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo( CarscopeApplication.getInstance().getPackageName(), 0 );
            currentVersion = packageInfo.versionCode;
        }
        catch( Exception e )
        {
            // 取得失敗は無視
        }

        // If the version lookup failed, currentVersion stays 0 and the notice appears only if the
        // stored informed version is below 0. An empty information message also suppresses the
        // notice.
        if( AppSettings.getInstance().getInformedVersion() < currentVersion &&
            !getResources().getString( R.string.INFORMATION_MESSAGE ).equals( "" ) )
        {
            has = true;
        }

        return has;
    }

} // Activity class
