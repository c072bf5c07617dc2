/*
 * Activity shown as a dialog that displays one startup check screen, chosen by the integer extra
 * "ExtraKeyStartCheckPhase", and returns the user's choice as a result code. onCreate stores the
 * phase, then picks the layout, texts and buttons for it. onClick and dispatchKeyEvent read that
 * same phase and compare the clicked button's label with string resources to decide which
 * AppSettings flag to set and which result (4096, 4097, 4102 or 4104) to return. Quit choices
 * first go through the yes/no confirmation from showQuitConfirmation. onStart matches the
 * landscape orientation to a settings flag, and onDestroy releases the guide bitmap built for
 * phase 13.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 起動時チェック画面
 */
public class CarscopeStartCheckDialog extends Activity implements View.OnClickListener {

	/** screen id */
	private int phase;
	/** image */
	private ImageView aquaImageView;
	/** AQUA導入ガイド画像 */
	private Bitmap aquaBitmap;




	/**
	 * ダイアログで使用するリソースの解放を行う。
	 */
	@Override
	protected void onDestroy() {

		//AQUA画像の解放
		if(aquaImageView != null){
			// Detach the bitmap from the view before recycling it, because Android throws if a
			// view tries to draw a recycled bitmap.
			aquaImageView.setImageDrawable(null);
		}

		// Only phase 13 creates this bitmap, so it is null for every other phase.
		if(aquaBitmap != null){
			aquaBitmap.recycle();
			aquaBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * キーイベントを処理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// 押下時のBACK/MENUキーはここで消費する
		boolean handle = true;

 		// Only key-down events are consumed here; key-up events and all other keys fall through to
 		// super.dispatchKeyEvent below.
 		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// ----------------------------------------------------------
				// ライセンス/注意喚起(AfterCheck)の場合はOK動作
				// それ以外の場合は何もしない
				switch(phase){
				// Only the AfterCheck review screens (11 and 12) close on BACK, and they close
				// without calling setResult, so the caller gets the default canceled result; every
				// other phase ignores BACK and the user must pick a button.
				case 11:
				case 12:
					finish();
					break;
				}
				// ----------------------------------------------------------
				return handle;

			} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				// MENU key-down is swallowed in every phase.
				return handle;
			}
		}
		// 以降の処理許可
		handle = super.dispatchKeyEvent(event);

		return handle;
	}

	/**
	 * Button押下時のイベント処理
	 *
	 */
	@Override
	public void onClick(View view) {
		// The cast holds because onCreate registers this listener only on Button views.
		Button button = (Button)view;
		// Buttons are told apart by their visible label, so any label set in onCreate must match a
		// resource compared here; for example, phase 11 relabels ButtonAgree to the platform "OK"
		// text, and case 11 compares against that same text.
		String buttonText = button.getText().toString();
		AppSettings settings = AppSettings.getInstance();
		Resources resources = getResources();

		switch (phase) {
		// ----------------------------------------------------------
		// ライセンス確認画面
		case 1:
			// 同意できる？
			if ( buttonText.equals(resources.getString(R.string.AGREE)) ) {
				// -----------------------------
				// 終了扱いにしてつなぐ処理へ接続
				settings.setLicenseShown();
				// Both license flags are recorded before finishing with 4096, the result used for
				// a normal continue.
				settings.setEnLicenseShown();

				setResult(4096);
				finish();
			}
			// 同意しない場合はアプリ終了
			else if ( buttonText.equals(resources.getString(R.string.DISAGREE)) ) {
				// 終了確認
				showQuitConfirmation();
			}
			break;

		// ----------------------------------------------------------
		// 注意喚起画面
		case 2:
			// A plain OK continues with 4096 and records nothing, so this screen can appear again
			// on a later start.
			if ( buttonText.equals(resources.getString(android.R.string.ok)) ) {
				setResult(4096);
				finish();
			}
			else if ( buttonText.equals(resources.getString(R.string.OK_NEVER)) ) {
				settings.setHwNecessityShown();
				// 次回からのワーニングを無効化する。
				setResult(4096);
				finish();
			}
			// 同意しない場合はアプリ終了
			else if ( buttonText.equals(resources.getString(R.string.QUIT)) ) {
				// 終了確認
				showQuitConfirmation();
			}
			else if ( buttonText.equals(resources.getString(R.string.HW_INFORMATION)) ) {
				// OB-LINK製品情報画面を開く
				Uri uri = (Uri.parse("http://www.product-info.example/product/electronics/monitor/ob-link/"));
				// Opens the product page in whatever app handles ACTION_VIEW; this screen stays
				// open and no result is set.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			break;

		// ----------------------------------------------------------
		// 外部サービス未インストール案内メッセージ画面(service not installed message)
		case 3:
			// LAUNCH returns 4102, a code separate from the normal continue value 4096.
			if ( buttonText.equals(resources.getString(R.string.LAUNCH)) ) {
				// 起動
				setResult(4102);
				finish();
			}
			// 同意しない場合はアプリ終了
			else if ( buttonText.equals(resources.getString(R.string.QUIT)) ) {
				// 終了確認
				showQuitConfirmation();
			}
			break;

		// ----------------------------------------------------------
		// 外部サービスインストール完了案内メッセージ画面(service launched message)
		case 4:
			if ( buttonText.equals(resources.getString(android.R.string.ok)) ) {
				// 4097 is also the code returned for an unknown phase.
				setResult(4097);
				finish();
			}
			break;
		// ----------------------------------------------------------
		// 非対応サービス案内メッセージ画面(service version invalid message)
		case 5:
			// Same choices and codes as phase 3; only the message text set in onCreate differs.
			if ( buttonText.equals(resources.getString(R.string.LAUNCH)) ) {
				// 起動
				setResult(4102);
				finish();
			}
			// 同意しない場合はアプリ終了
			else if ( buttonText.equals(resources.getString(R.string.QUIT)) ) {
				// 終了確認
				showQuitConfirmation();
			}
			break;
		// ----------------------------------------------------------
		// duplication check
		case 6:
			// The duplication screen offers only OK, which ends with 4097.
			if ( buttonText.equals(resources.getString(android.R.string.ok)) ) {
				setResult(4097);
				finish();
			}
			break;

		// ----------------------------------------------------------
		// GPS check warning
		case 7:
			// Phases 7 and 8 differ only in which warning CONTINUE_NEVER disables; both continue
			// with 4096.
			if (buttonText.equals(resources.getString(R.string.CONTINUE))) {
				setResult(4096);
				finish();
			} else if (buttonText.equals(resources.getString(R.string.QUIT))) {
				// 終了確認
				showQuitConfirmation();
			} else if (buttonText.equals(resources.getString(R.string.CONTINUE_NEVER))) {
				// 次回からのワーニングを無効化する。
				settings.disableGpsWarning();
				setResult(4096);
				finish();
			}
			break;

		// ----------------------------------------------------------
		// Network check warning
		case 8:
			if (buttonText.equals(resources.getString(R.string.CONTINUE))) {
				setResult(4096);
				finish();
			} else if (buttonText.equals(resources.getString(R.string.QUIT))) {
				// 終了確認
				showQuitConfirmation();
			} else if (buttonText.equals(resources.getString(R.string.CONTINUE_NEVER))) {
				// 次回からのワーニングを無効化する。
				settings.disableNwWarning();
				setResult(4096);
				finish();
			}
			break;
		// ----------------------------------------------------------
		// External Media check warning
		case 9:
			// This warning has no "never" option; onCreate hides Button3 for phase 9.
			if ( buttonText.equals(resources.getString(R.string.CONTINUE)) ) {
				setResult(4096);
				finish();
			}
			else if ( buttonText.equals(resources.getString(R.string.QUIT)) ) {
				// 終了確認
				showQuitConfirmation();
			}
			break;
		// ----------------------------------------------------------
		// Bug Report Alet
		case 10:
			// The chosen send setting is stored before finishing with 4096.
			if ( buttonText.equals(resources.getString(R.string.SEND)) ) {
				settings.setBugReportEnabled(true);
				setResult(4096);
				finish();
			}
			else if ( buttonText.equals(resources.getString(R.string.NOT_SEND)) ) {
				settings.setBugReportEnabled(false);
				setResult(4096);
				finish();
			}
			// finish() only schedules the close, so this line still runs on every click in phase
			// 10, including a label that matched neither branch.
			settings.setBugReportShown();
			break;
		// ----------------------------------------------------------
		// ライセンス確認画面(AfterCheck)
		case 11:
			// Unlike phase 12, OK here finishes without setting a result.
			if ( buttonText.equals(resources.getString(android.R.string.ok)) ) {
				finish();
			}
			break;

		// ----------------------------------------------------------
		// 注意喚起画面(AfterCheck)
		case 12:
			if ( buttonText.equals(resources.getString(android.R.string.ok)) ) {
				setResult(4096);
				finish();
			}
			break;
	
		// ----------------------------------------------------------
		// AQUA導入ガイド画面
		case 13:
			// The aqua_guide layout's button labels must equal LAUNCH or AQUA_GUIDE_LATER for a
			// branch to match; LAUNCH returns 4104.
			if (buttonText.equals(resources.getString(R.string.LAUNCH))) {
				setResult(4104);
				finish();
			} else if (buttonText.equals(resources.getString(R.string.AQUA_GUIDE_LATER))) {
				// NEXT時
				setResult(4096);
				finish();
			}
			// As in phase 10, the guide is marked shown on any click in this phase, matched or
			// not.
			AppSettings.getInstance().setAquaGideShown();
			break;
			
		// ----------------------------------------------------------
		// インフォメーション画面
		case 14:
			// Any click in phase 14 closes the screen, whatever the label; the version is saved
			// after finish() because finish() does not stop this method.
			setResult(4096);
			finish();

			// 表示済みのバージョンコードを保存する。
			try {
				// Reads this app's own package versionCode; any failure skips the save, leaving
				// the stored informed version unchanged.
				int versionCode = CarscopeApplication.getInstance().getPackageManager()
						.getPackageInfo(CarscopeApplication.getInstance().getPackageName(), 0).versionCode;
				AppSettings.getInstance().setInformedVersion(versionCode);
			}
			catch (Exception e) {
				// 取得できない場合は保存しない
			}
			break;
		
		// ----------------------------------------------------------
		// 未知のフェイズ
		default:
			// 終了
			setResult(4097);
			finish();
			break;
		}
	}

	/**
	 * create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// フェイズ取得
		Resources resources;
		Intent ii = getIntent();
		// A missing extra yields 0, which falls to the default branch: result 4097 and an
		// immediate finish.
		phase = ii.getIntExtra("ExtraKeyStartCheckPhase", 0);

		// phaseで表示を分岐
		resources = getResources();
		// Phases 3 to 10 share the check layout (one message, three buttons) and hide the buttons
		// they don't use; phases 1/11 and 2/12 reuse the license and attention layouts.
		switch (phase) {
			// ----------------------------------------------------------
			// ライセンス確認画面
			case 1:
			{
				// Layoutの設定
				setContentView(R.layout.license);

				// Titleの設定
				setTitle(resources.getString(R.string.LICENSE));

				// ボタンのリスナー設定
				final Button buttonAgree = (Button)findViewById(R.id.ButtonAgree);
				buttonAgree.setOnClickListener(this);
				Button buttonDisagree =(Button)findViewById(R.id.ButtonDisagree);
				buttonDisagree.setOnClickListener(this);

				// Webview内容の設定
				WebView view = (WebView)findViewById(R.id.WebViewLicence);
				// Locale.equals compares language, country and variant, so only exactly ja_JP
				// loads the Japanese page; for example, ja without a country gets the English one.
				if ( Locale.getDefault().equals(Locale.JAPAN) ) {
					view.loadUrl("file:///android_asset/acceptance_ja.html");
				}
				else {
					view.loadUrl("file:///android_asset/acceptance.html");
				}

				// checkbox 設定
				CheckBox checkAgree =(CheckBox)findViewById(R.id.CheckBoxAgree);
				checkAgree.setChecked(false);
				checkAgree.setEnabled(true);
				// Agree starts disabled and is handed, with the checkbox, to AgreeCheckListener.
				buttonAgree.setEnabled(false);
				checkAgree.setOnCheckedChangeListener(new AgreeCheckListener(this, buttonAgree) );

				break;
			}

			// ----------------------------------------------------------
			// 注意喚起画面
			case 2:
			{
				// Layoutの設定
				setContentView(R.layout.attention);

				// Webview内容の設定
				WebView view = (WebView)findViewById(R.id.WebViewLicence);
				if ( Locale.getDefault().equals(Locale.JAPAN) ) {
					view.loadUrl("file:///android_asset/attention_ja.html");
				}
				else {
					view.loadUrl("file:///android_asset/attention.html");
				}

				// ボタンのテキスト設定
				final Button buttonOk = (Button)findViewById(R.id.Button1);
				// These four labels are the exact strings that case 2 of onClick compares against.
				buttonOk.setText(resources.getString(android.R.string.ok));
				buttonOk.setOnClickListener(this);

		        final Button buttonOkNever = (Button)findViewById(R.id.Button2);
		        buttonOkNever.setText(resources.getString(R.string.OK_NEVER));
		        buttonOkNever.setOnClickListener(this);
		       
				final Button buttonCancel = (Button)findViewById(R.id.Button3);
				buttonCancel.setText(resources.getString(R.string.QUIT));
				buttonCancel.setOnClickListener(this);
				// Button4 opens the product page from onClick and leaves this screen up.
				final Button buttonInfo = (Button)findViewById(R.id.Button4);
				buttonInfo.setText(resources.getString(R.string.HW_INFORMATION));
				buttonInfo.setOnClickListener(this);

				break;
			}
			// ----------------------------------------------------------
			// 外部サービス未インストール案内メッセージ画面(service not installed message)
			case 3:
			{
				// テキスト部OK BTN
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView)findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.SERVICE_INSTALL_MESSAGE));

				// ボタンのテキスト設定
				final Button button1 = (Button)findViewById(R.id.Button1);
				button1.setText(resources.getString(R.string.LAUNCH));
				button1.setOnClickListener(this);
				Button button2 =(Button)findViewById(R.id.Button2);
				button2.setText(resources.getString(R.string.QUIT));
				button2.setOnClickListener(this);
				Button button3 =(Button)findViewById(R.id.Button3);
				// Phase 3 needs only two buttons, so the third is removed from the layout with
				// GONE.
				button3.setVisibility(View.GONE);

				break;
			}
			// ----------------------------------------------------------
			// 外部サービスインストール完了案内メッセージ画面(service launched message)
			case 4:
			{
				// テキスト部OK BTN
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView)findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.SERVICE_LAUNCHED_MESSAGE));

				// ボタンのテキスト設定 OK終了
				final Button button1 = (Button)findViewById(R.id.Button1);
				button1.setText(resources.getString(android.R.string.ok));
				button1.setOnClickListener(this);
				Button button2 =(Button)findViewById(R.id.Button2);
				// Phase 4 keeps only the OK button.
				button2.setVisibility(View.GONE);
				Button button3 =(Button)findViewById(R.id.Button3);
				button3.setVisibility(View.GONE);
				break;
			}
			// ----------------------------------------------------------
			// 非対応サービス案内メッセージ画面(service version invalid message)
			case 5:
			{
				// テキスト部OK BTN
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView)findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.SERVICE_VERSION_INVALID));

				// ボタンのテキスト設定
				final Button button1 = (Button)findViewById(R.id.Button1);
				button1.setText(resources.getString(R.string.LAUNCH));
				button1.setOnClickListener(this);
				Button button2 =(Button)findViewById(R.id.Button2);
				button2.setText(resources.getString(R.string.QUIT));
				button2.setOnClickListener(this);
				Button button3 =(Button)findViewById(R.id.Button3);
				// Same two-button setup as phase 3.
				button3.setVisibility(View.GONE);

				break;
			}
			// ----------------------------------------------------------
			// duplication message
			case 6:
			{
				// テキスト部OK BTN
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView)findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.SERVICE_DUPLICATION));

				// ボタンのテキスト設定 OK終了
				final Button button1 = (Button)findViewById(R.id.Button1);
				button1.setText(resources.getString(android.R.string.ok));
				button1.setOnClickListener(this);
				Button button2 =(Button)findViewById(R.id.Button2);
				// Phase 6 keeps only the OK button.
				button2.setVisibility(View.GONE);
				Button button3 =(Button)findViewById(R.id.Button3);
				button3.setVisibility(View.GONE);
				break;
			}

			// ----------------------------------------------------------
			// ライセンス確認画面(AfterCheck)
			case 11:
			{
				//Layoutの設定
				setContentView(R.layout.license);

				// Titleの設定
				setTitle(resources.getString(R.string.LICENSE));

				// ボタンのテキスト設定
				final Button buttonAgree = (Button)findViewById(R.id.ButtonAgree);
				// Relabelled to the platform "OK" text so that onClick case 11 recognizes it.
				buttonAgree.setText(android.R.string.ok);
				buttonAgree.setOnClickListener(this);
				Button buttonDisagree =(Button)findViewById(R.id.ButtonDisagree);
				buttonDisagree.setVisibility(View.GONE);

				//Webview内容の設定
				WebView view = (WebView)findViewById(R.id.WebViewLicence);
				if ( Locale.getDefault().equals(Locale.JAPAN) ) {
					view.loadUrl("file:///android_asset/acceptance_ja.html");
				}
				else {
					view.loadUrl("file:///android_asset/acceptance.html");
				}
				// checkbox 設定
				CheckBox checkAgree =(CheckBox)findViewById(R.id.CheckBoxAgree);
				// The checkbox is shown already checked and made non-clickable, so this review
				// copy of the license can't be un-agreed.
				checkAgree.setChecked(true);
				checkAgree.setClickable(false);
				buttonDisagree.setVisibility(View.GONE);

				break;
			}

			// ----------------------------------------------------------
			// 注意喚起画面(AfterCheck)
			case 12:
			{
				// Layoutの設定
				setContentView(R.layout.attention);

				// Webview内容の設定
				WebView view = (WebView)findViewById(R.id.WebViewLicence);
				if ( Locale.getDefault().equals(Locale.JAPAN) ) {
					view.loadUrl("file:///android_asset/attention_ja.html");
				}
				else {
					view.loadUrl("file:///android_asset/attention.html");
				}

				// ボタンのテキスト設定
				final Button buttonOk = (Button)findViewById(R.id.Button1);
				buttonOk.setText(resources.getString(android.R.string.ok));
				buttonOk.setOnClickListener(this);
				final Button buttonCancel = (Button)findViewById(R.id.Button2);
				// Phase 12 hides Button2 to Button4 and leaves only OK.
				buttonCancel.setVisibility(View.GONE);
				final Button buttonOkNever = (Button)findViewById(R.id.Button3);
				buttonOkNever.setVisibility(View.GONE);
				final Button buttonInfo = (Button)findViewById(R.id.Button4);
				buttonInfo.setVisibility(View.GONE);

				break;
			}

			// ----------------------------------------------------------
			// GPS_CHECK Warning
			case 7: {
				// ---- 画面指定
				// Layoutの設定
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView) findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.GPS_WARNING));
				// Button1, Button2 and Button3 map to CONTINUE, QUIT and CONTINUE_NEVER, matching
				// the labels case 7 compares.
				final Button buttonContinue = (Button) findViewById(R.id.Button1);
				buttonContinue.setText(resources.getString(R.string.CONTINUE));
				buttonContinue.setOnClickListener(this);
				final Button buttonQuit = (Button) findViewById(R.id.Button2);
				buttonQuit.setText(resources.getString(R.string.QUIT));
				buttonQuit.setOnClickListener(this);
				final Button buttonNextTime = (Button) findViewById(R.id.Button3);
				buttonNextTime.setText(resources.getString(R.string.CONTINUE_NEVER));
				buttonNextTime.setOnClickListener(this);

				break;
			}

			// ----------------------------------------------------------
			// Network_CHECK Warning
			case 8: {
				// ---- 画面指定
				// Layoutの設定
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView) findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.NETWORK_WARNING));
				// Same three buttons as phase 7; case 8 differs only in the warning it disables.
				final Button buttonContinue = (Button) findViewById(R.id.Button1);
				buttonContinue.setText(resources.getString(R.string.CONTINUE));
				buttonContinue.setOnClickListener(this);
				final Button buttonQuit = (Button) findViewById(R.id.Button2);
				buttonQuit.setText(resources.getString(R.string.QUIT));
				buttonQuit.setOnClickListener(this);
				final Button buttonNextTime = (Button) findViewById(R.id.Button3);
				buttonNextTime.setText(resources.getString(R.string.CONTINUE_NEVER));
				buttonNextTime.setOnClickListener(this);

				break;
			}
			// ----------------------------------------------------------
			// External Media Warning
			case 9: {
				// ---- 画面指定
				// Layoutの設定
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView) findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.NO_EXTERNAL_MEDIA_MESSAGE));
				final Button buttonContinue = (Button) findViewById(R.id.Button1);
				buttonContinue.setText(resources.getString(R.string.CONTINUE));
				buttonContinue.setOnClickListener(this);
				final Button buttonQuit = (Button) findViewById(R.id.Button2);
				buttonQuit.setText(resources.getString(R.string.QUIT));
				buttonQuit.setOnClickListener(this);
				final Button buttonNextTime = (Button) findViewById(R.id.Button3);
				// Phase 9 offers no "continue never" choice.
				buttonNextTime.setVisibility(View.GONE);
				break;
			}
			// ----------------------------------------------------------
			// Bug Report Alert
			case 10: {
				// ---- 画面指定
				// Layoutの設定
				setContentView(R.layout.check);

				// テキストの設定
				TextView tv = (TextView) findViewById(R.id.TextViewMessage);
				tv.setText(resources.getString(R.string.BUG_REPORT_MESSAGE));
				final Button buttonSend = (Button) findViewById(R.id.Button1);
				buttonSend.setText(resources.getString(R.string.SEND));
				buttonSend.setOnClickListener(this);
				final Button buttonNotSend = (Button) findViewById(R.id.Button2);
				buttonNotSend.setText(resources.getString(R.string.NOT_SEND));
				buttonNotSend.setOnClickListener(this);
				final Button buttonNextTime = (Button) findViewById(R.id.Button3);
				// Phase 10 uses two buttons, SEND and NOT_SEND.
				buttonNextTime.setVisibility(View.GONE);
				break;
			}			

			// ----------------------------------------------------------
			// AQUA導入ガイド画面
			case 13:
			{
				setContentView(R.layout.aqua_guide);
				// ダウンロードボタンのイベント登録
				Button btnDownload = (Button)findViewById(R.id.AquaDLButton);
				btnDownload.setOnClickListener(this);
				// 今は導入しないボタンのイベント登録
				Button btnLater = (Button)findViewById(R.id.AquaLaterButton);
				btnLater.setOnClickListener(this);
				
			    // 画面幅・高さ取得
			    Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			    int dispWidth = disp.getWidth();
			    int dispHeight = disp.getHeight();
				Resources res = getResources();				
				BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inJustDecodeBounds = true;
			    // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
			    BitmapFactory.decodeResource(res, R.drawable.aqua_guide, options);
			    // 縮小率計算
			    int sampleSize = Math.min((int) (options.outWidth / (dispWidth * 0.5f)), (int) (options.outHeight / (dispHeight * 0.5f)));
			    // 画像縮小
			    options.inJustDecodeBounds = false;
			    options.inSampleSize = sampleSize;  
			    Bitmap org = BitmapFactory.decodeResource(res, R.drawable.aqua_guide, options);
			    
				// アスペクト比率の維持
				float targetAspectRatio = (float) org.getHeight() / (dispHeight * 0.5f);
				dispWidth = (int) (org.getWidth() / targetAspectRatio);
				dispHeight = (int) (org.getHeight() / targetAspectRatio);

				// 指定サイズかつARGB4444へ画像縮小
				Bitmap scale = Bitmap.createBitmap(dispWidth, dispHeight, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(scale);
				Paint paint = new Paint();
				Rect rctSrc = new Rect(0, 0, org.getWidth(), org.getHeight());
				Rect rctDst = new Rect(0, 0, dispWidth, dispHeight);
				// Filtering and anti-aliasing smooth the downscaled drawing.
				paint.setFilterBitmap(true);
				paint.setAntiAlias(true);
				canvas.drawBitmap(org, rctSrc, rctDst, paint);
				
				// リサイズ元の画像解放
				org.recycle();
				
				// 参照保存しておく
				aquaBitmap = scale;
				
				// ImageViewのインスタンス取得
				aquaImageView = (ImageView) findViewById(R.id.AquaImageView);
				// aquaBitmap keeps this bitmap so onDestroy can detach and recycle it.
				aquaImageView.setImageBitmap(aquaBitmap);
				
				break;

			}
			// ----------------------------------------------------------
			// information
			case 14:
			{

				// Layoutの設定
				setContentView(R.layout.information_dialog);

				// テキストの設定
				TextView tv = (TextView)findViewById(R.id.TextViewMessage);
				tv.setText(R.string.INFORMATION_MESSAGE);
				final Button buttonOk = (Button)findViewById(R.id.Button);
				// In phase 14, onClick accepts any click regardless of label.
				buttonOk.setOnClickListener(this);
				
				break;
			}
					
			// ----------------------------------------------------------
			// unknown
			default:
				// エラーで終了
				setResult(4097);
				// finish() does not return from onCreate, so the window sizing below still runs.
				finish();
				break;
		}

		// ダイアログの画面表示設定(画面幅の8割)
		{
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Runs for every phase and sets the width to 80% of the screen; for example, a 1280 px
			// wide screen gives 1024.
			int width = (int)(metrics.widthPixels * 0.8);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = width;
			getWindow().setAttributes(layoutParams);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Dialogの向きを画面に合わせる
		boolean rotated = AppSettings.getInstance().isScreenReverse();
		// The orientation is set on every start, so it follows any change to the reverse-screen
		// setting made while this screen was stopped.
		if (rotated) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Builds a non-cancelable yes/no alert, so BACK can't dismiss it; yes goes to
	 * StartCheckOkListener and no goes to StartCheckCancelListener, each given this activity.
	 */
	private void showQuitConfirmation() {
		Resources resources = getResources();

		new AlertDialog.Builder(this)
		.setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
		.setCancelable(false)
		.setPositiveButton(
				resources.getString(android.R.string.yes),
				new StartCheckOkListener(this))
				.setNegativeButton(
						resources.getString(android.R.string.no),
						new StartCheckCancelListener(this))
						.show();
	}
}
