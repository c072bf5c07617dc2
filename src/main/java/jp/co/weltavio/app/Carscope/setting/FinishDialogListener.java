/*
 * Dialog button handler that finishes the debug settings screen held by the
 * DebugItemClickListener, whichever button index the dialog passes in.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final DebugItemClickListener host;

    FinishDialogListener(DebugItemClickListener settingdialogowner) {
        host = settingdialogowner;
    }

    //ボタンが押されたら画面を終了する
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        host.debugSetting.finish();
    }
}
