/*
 * Shows the paired Bluetooth devices in a dialog-sized window, each row holding the device name
 * and address on two lines, with the result first set to RESULT_CANCELED. When the "LaunchMode"
 * extra is 1, it also takes over the back and menu keys and runs DeviceListTimeoutTask every
 * second between onResume and onPause.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * This Activity appears as a dialog. It lists any paired devices.
 */
public class CarscopeDeviceListDialog extends Activity
{
    /**
     * Updated on each key press and on resume, only in launch mode 1.
     */
    long                               lastTouchTime        = 0;

    /**
     * Member fields
     */
    private ArrayAdapter deviceAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private Timer timeoutTimer;
    /**
     * Read from the "LaunchMode" extra, 0 when absent; only the value 1 changes behaviour.
     */
    private int launchMode = 0;

    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener        itemClickListener = new DeviceItemClickListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);

        // Set result CANCELED incase the user backs out
        setResult(Activity.RESULT_CANCELED);
        Intent launchIntent = getIntent();
        launchMode = launchIntent.getIntExtra("LaunchMode", 0);

        // Initialize the pairing button
        Button pairingButton = (Button) findViewById(R.id.button_pairing);
        pairingButton.setOnClickListener(new BtPairingInfoListener(this));

        setTitle(R.string.SELECT_DEVICE);

        int displayWidth = getResources().getDisplayMetrics().widthPixels;

        /**
         * ダイアログ幅をディスプレイ幅の80%にする
         */
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a 1280-pixel-wide display gives 1024; the cast drops any fraction.
        params.width = (int) (displayWidth * 0.8);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 端末操作用ボタン用のメソッド
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In mode 1, every key is consumed by returning true. Otherwise the key goes to the
        // default handling, where back closes the screen with the cancelled result.
        if (launchMode == 1) {
            lastTouchTime = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 終了するか確認ダイアログを表示
                Resources resources = getResources();
                AlertDialog.Builder builder = new AlertDialog.Builder(CarscopeDeviceListDialog.this);
                builder.setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(android.R.string.yes),
                                new DeviceListConfirmListener(this))
                        .setNegativeButton(resources.getString(android.R.string.no),
                                new DeviceListCancelListener(this)).show();
            }
            else if(keyCode == KeyEvent.KEYCODE_MENU)
            {
                // Menu finishes with 4098 without asking.
                setResult(4098);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (launchMode == 1) {
            lastTouchTime = System.currentTimeMillis();

            // Cancels a leftover timer so that a second resume can't leave two running. The first
            // tick comes after 1000 ms.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new DeviceListTimeoutTask(this), 1000l, 1000l);
        }
    }

    /**
     * 画面開始時処理
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        /**
         * 設定に応じて横向きか逆向きの横表示を行う
         */
        if (AppSettings.getInstance().isScreenReverse()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // A new adapter on each start, so the list shows the current bonds without repeating rows
        // from an earlier start.
        deviceAdapter = new ArrayAdapter(this, R.layout.device_name);

        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(deviceAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // Add each paired device to the ArrayAdapter
        findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
        // The paired-devices title is made visible even when the set is empty, and the list then
        // stays blank.
        for (BluetoothDevice device : pairedDevices)
        {
            deviceAdapter.add(device.getName() + "\n" + device.getAddress());
        }
    }
}
