package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;

/**
 * The default row selects the default background at once; the user row opens the image picker,
 * whose answer comes back to the screen's onActivityResult as request 0.
 */
final class BackgroundSelectListener implements AdapterView.OnItemClickListener {
    final CarscopeSelectBackGroundImage owner;

    BackgroundSelectListener(CarscopeSelectBackGroundImage owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        SettingItem selected = (SettingItem) owner.items.get(pos);
        if (selected.labelResId == R.string.BACKGROUND_DEFAULT) {
            owner.defaultItem.iconResId = R.drawable.btn_check_on;
            owner.userItem.iconResId = R.drawable.btn_check_off;
            Settings.getInstance().setBackgroundType(0);
            owner.refreshList();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            owner.startActivityForResult(intent, 0);
        }
    }
}
