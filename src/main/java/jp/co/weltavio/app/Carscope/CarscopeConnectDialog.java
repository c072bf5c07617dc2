/*
 * Presents one of eight connection-state screens as a dialog-styled activity, chosen by an int
 * extra, and ends it with an int result code for the caller. onCreate builds the message and
 * buttons for the type. onClick maps a button's label to a result code or to a Bluetooth worker
 * thread, and onKeyDown handles back and menu. While started, a Timer runs ConnectTimeoutTask
 * every 500 ms. The static checkConnectionState is given a dialog and compares the ObdConnection
 * state and the idle time with that dialog's type, finishing the screen when they no longer fit.
 * The fields dialogType, lastTouchTime and handler are shared between the UI callbacks and that
 * check.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeConnectDialog extends Activity implements View.OnClickListener
{

    /**
     * Screen type read from the intent extra, 1 to 8; onCreate, onClick, onKeyDown and
     * checkConnectionState each branch on it. A value outside 1 to 8 leaves the screen without
     * content and makes clicks do nothing.
     */
    int dialogType;
    /**
     * Time in milliseconds of the last key press or start. checkConnectionState finishes the
     * screen with result 4097 once more than 180000 ms (three minutes) have passed since it.
     * Button taps don't update it.
     */
    long lastTouchTime = 0;
    /**
     * Created with the activity, so it is bound to the looper of the thread that builds it;
     * checkConnectionState posts EnableButton3Task through it.
     */
    Handler handler                          = new Handler();
    /**
     * Repeating timer that exists only between onStart and onStop. onStart cancels any leftover
     * one before creating a new one, so only one runs at a time.
     */
    private Timer timer;

    /**
     * Asks the quit question in a non-cancelable AlertDialog, so back or an outside tap can't
     * dismiss it and only the yes or no listener ends it. Both listeners receive this activity.
     */
    private void showQuitConfirmation() {
        Resources resources = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(CarscopeConnectDialog.this);
        builder.setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
                .setCancelable(false)
                .setPositiveButton(resources.getString(android.R.string.yes), new ConnectDialogOkListener(this))
                .setNegativeButton(resources.getString(android.R.string.no), new ConnectDialogCancelListener(this)).show();
    }

    /**
     * 接続状態と無操作時間を確認し、条件に応じてダイアログを閉じる
     */
    static void checkConnectionState(CarscopeConnectDialog dialog) {
        // Reads the connection state once per call. Types 2 to 8 each accept one state value and
        // finish with result 4103 when it differs; type 1 has no state rule. Type 2 expects state
        // 1, types 3 to 8 expect state 0. Example: a type 5 screen that sees state 2 sets 4103 and
        // finishes.
        int state = ObdConnection.getInstance().getState();
        long currentTime = System.currentTimeMillis();
        if (dialog.dialogType != 1) {
            if (dialog.dialogType == 2) {
                if (state != 1) {
                    dialog.setResult(4103);
                    dialog.finish();
                }
            } else if (dialog.dialogType != 3 && dialog.dialogType != 4) {
                if ((dialog.dialogType == 5 || dialog.dialogType == 6 || dialog.dialogType == 7
                        || dialog.dialogType == 8) && state != 0) {
                    dialog.setResult(4103);
                    dialog.finish();
                }
            } else {
                // On types 3 and 4, a record index other than -1 posts EnableButton3Task on the
                // handler, and this repeats on every call while the index stays set.
                if (DataHub.getInstance().getRecordIndex() != -1) {
                    dialog.handler.post(new EnableButton3Task(dialog));
                }
                if (state != 0) {
                    dialog.setResult(4103);
                    dialog.finish();
                }
            }
        }
        // 一定時間操作がなければ閉じる
        if (currentTime - dialog.lastTouchTime > 180000L) {
            dialog.setResult(4097);
            dialog.finish();
        }
    }

    /**
     * Buttons are told apart by their label text, not their id, so each label set in onCreate must
     * equal the resource string compared here. A label that matches nothing does nothing. Type 2
     * has no buttons and falls to default.
     */
    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        String text = button.getText().toString();
        Resources resources = getResources();
        switch (dialogType) {
            case 1:
                if (text.equals(resources.getString(android.R.string.ok))) {
                    // On type 1, OK shows a non-cancelable spinner and hands it to
                    // BluetoothEnableThread. BluetoothDismissListener runs when the spinner is
                    // dismissed, and no result is set here.
                    final ProgressDialog progressdialog = new ProgressDialog(CarscopeConnectDialog.this);
                    progressdialog.setMessage(getResources().getText(R.string.BLUETOOTH_ENABLING));
                    progressdialog.setIndeterminate(false);
                    progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressdialog.setCancelable(false);
                    progressdialog.setOnDismissListener(new BluetoothDismissListener(this));
                    progressdialog.show();
                    BluetoothEnableThread thread = new BluetoothEnableThread(this, progressdialog);
                    thread.start();
                    return;
                }
                if (text.equals(resources.getString(R.string.QUIT))) {
                    showQuitConfirmation();
                }
                return;
            // Type 3 breaks out of the switch to the shared label checks after it, which give the
            // same outcomes as type 4: SHOW_HISTORY gives 4099, RECONNECT gives 4096, and QUIT
            // asks first.
            case 3:
                break;
            case 4:
                if (text.equals(resources.getString(R.string.SHOW_HISTORY))) {
                    setResult(4099);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.RECONNECT))) {
                    setResult(4096);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.QUIT))) {
                    showQuitConfirmation();
                }
                return;
            case 5:
                if (text.equals(resources.getString(R.string.SHOW_DEVICE_SETTING))) {
                    setResult(4100);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.RECONNECT))) {
                    setResult(4096);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.RECONNECT_WITH_BT_RESET))) {
                    // RECONNECT_WITH_BT_RESET, offered only on type 5, runs BluetoothRestartThread
                    // behind a non-cancelable spinner, with BluetoothStateDismissListener rather
                    // than the listener type 1 uses.
                    ProgressDialog progress = new ProgressDialog(CarscopeConnectDialog.this);
                    progress.setMessage(getResources().getText(R.string.BLUETOOTH_ENABLING));
                    progress.setIndeterminate(false);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(false);
                    progress.setOnDismissListener(new BluetoothStateDismissListener(this));
                    progress.show();
                    BluetoothRestartThread restarter = new BluetoothRestartThread(this, progress);
                    restarter.start();
                    return;
                }
                if (text.equals(resources.getString(R.string.QUIT))) {
                    showQuitConfirmation();
                }
                return;
            case 6:
                if (text.equals(resources.getString(R.string.SHOW_CAR_TYPE_SETTING))) {
                    setResult(4101);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.RECONNECT))) {
                    setResult(4096);
                    finish();
                    return;
                }
                if (text.equals(resources.getString(R.string.QUIT))) {
                    showQuitConfirmation();
                }
                return;
            // Types 7 and 8 show a single OK button, so any tap there finishes with 4096.
            case 7:
            case 8:
                setResult(4096);
                finish();
                return;
            default:
                return;
        }

        if (text.equals(resources.getString(R.string.SHOW_HISTORY))) {
            setResult(4099);
            finish();
            return;
        }
        if (text.equals(resources.getString(R.string.RECONNECT))) {
            setResult(4096);
            finish();
            return;
        }
        if (text.equals(resources.getString(R.string.QUIT))) {
            showQuitConfirmation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to type 1 when the extra is missing. The labels set below are what onClick
        // matches against, so a label changed here needs the same change there.
        dialogType = intent.getIntExtra("ExtraKeyConnectDialogType", 1);
        Button button;
        Resources resources = getResources();
        switch (dialogType) {
            case 1:
                // Type 1 uses two buttons and removes the third with GONE so it takes no space.
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.BLUETOOTH_ENABLE);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(android.R.string.ok));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button2);
                button.setText(resources.getString(R.string.QUIT));
                button.setOnClickListener(this);
                ((Button) findViewById(R.id.Button3)).setVisibility(View.GONE);
                break;
            case 2:
                // Type 2 shows only the connecting message with no buttons; it ends through
                // checkConnectionState or the idle limit.
                setContentView(R.layout.connecting);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.CONNECTING_MESSAGE);
                break;
            case 3:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.STOP_DRIVING);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(R.string.RECONNECT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button2);
                button.setText(resources.getString(R.string.QUIT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button3);
                button.setText(resources.getString(R.string.SHOW_HISTORY));
                button.setOnClickListener(this);
                // The history button starts disabled on types 3 and 4; checkConnectionState posts
                // EnableButton3Task once DataHub reports a record index.
                button.setEnabled(false);
                break;
            case 4:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.END_CONNECT);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(R.string.RECONNECT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button2);
                button.setText(resources.getString(R.string.QUIT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button3);
                button.setText(resources.getString(R.string.SHOW_HISTORY));
                button.setOnClickListener(this);
                button.setEnabled(false);
                break;
            case 5:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.BT_CONNECT_ERROR);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(R.string.RECONNECT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button2);
                button.setText(resources.getString(R.string.QUIT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button3);
                button.setText(resources.getString(R.string.RECONNECT_WITH_BT_RESET));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button4);
                button.setText(resources.getString(R.string.SHOW_DEVICE_SETTING));
                // Only type 5 makes a fourth button visible.
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
                break;
            case 6:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.PROTOCOL_ERROR);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(R.string.RECONNECT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button2);
                button.setText(resources.getString(R.string.QUIT));
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.Button3);
                button.setText(resources.getString(R.string.SHOW_CAR_TYPE_SETTING));
                button.setOnClickListener(this);
                break;
            case 7:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.RESPONSE_ERROR_MESSAGE);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(android.R.string.ok));
                button.setOnClickListener(this);
                ((Button) findViewById(R.id.Button2)).setVisibility(View.GONE);
                ((Button) findViewById(R.id.Button3)).setVisibility(View.GONE);
                break;
            case 8:
                setContentView(R.layout.check);
                ((TextView) findViewById(R.id.TextViewMessage)).setText(R.string.FATAL_ERROR_MESSAGE);
                button = (Button) findViewById(R.id.Button1);
                button.setText(resources.getString(android.R.string.ok));
                button.setOnClickListener(this);
                ((Button) findViewById(R.id.Button2)).setVisibility(View.GONE);
                ((Button) findViewById(R.id.Button3)).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Any key, even one swallowed below, restarts the idle limit.
        lastTouchTime = System.currentTimeMillis();
        // Types 7 and 8 consume every key, so back can't leave them; only their OK button or the
        // idle limit ends them.
        if ((dialogType == 7) || (dialogType == 8)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitConfirmation();
        }
        else if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Menu finishes with 4098 without asking. Returning true for back as well keeps the
            // default back handling from finishing the screen.
            setResult(4098);
            finish();
        }
        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (AppSettings.getInstance().isScreenReverse()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Restarting the idle clock here gives a screen brought back to the front a fresh three
        // minutes.
        lastTouchTime = System.currentTimeMillis();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // First run after 500 ms, then every 500 ms. Timer tasks run on the Timer's own thread,
        // not the UI thread.
        timer.schedule(new ConnectTimeoutTask(this), 500l, 500l);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancelling here stops the checks while the screen is not visible; onStart creates a new
        // timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
