/*
 * Handles taps on the social-service settings list. The tapped row's labelResId selects the
 * service, and its iconResId doubles as the on/off state, with btn_check_on meaning enabled. The
 * calendar row changes its field, icon and persisted flag right here; the other two rows only call
 * snsHelper to log out or log in.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.view.View;
import android.widget.AdapterView;

import jp.co.weltavio.app.Carscope.R;

final class SnsItemClickListener implements AdapterView.OnItemClickListener {
    final CarscopeSnsSetting owner;

    SnsItemClickListener(CarscopeSnsSetting owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick( AdapterView adapterview, View view, int index, long id) {
        SettingItem settingItem = (SettingItem) owner.items.get(index);
        switch (settingItem.labelResId) {
        case R.string.GOOGLE_CALENDAR:
            if (settingItem.iconResId == R.drawable.btn_check_on)
            {
                owner.googleCalendarEnabled = false;
                settingItem.iconResId = R.drawable.btn_check_off;
                AppSettings.getInstance().setSnsCalendarEnabled(false);
            } else
            {
                owner.googleCalendarEnabled = true;
                settingItem.iconResId = R.drawable.btn_check_on;
                AppSettings.getInstance().setSnsCalendarEnabled(true);
            }
            break;
        case R.string.TWITTER:
            // The icon is not changed in this branch; logoutTwitter and ensureTwitterLogin receive
            // the owner activity instead.
            if (settingItem.iconResId == R.drawable.btn_check_on) {
                owner.snsHelper.logoutTwitter(owner);
                break;
            }
            owner.snsHelper.ensureTwitterLogin(owner);
            break;
        case R.string.FACEBOOK:
            if (settingItem.iconResId == R.drawable.btn_check_on) {
                owner.snsHelper.logoutFacebook(owner);
                break;
            }
            owner.snsHelper.loginFacebook(owner);
            break;
        }
        // refreshSnsItems runs after every tap, including a tap on a row that matches no case.
        owner.refreshSnsItems();
    }
}
