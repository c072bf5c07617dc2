/*
 * Binds SettingItem objects to rows inflated from R.layout.setting_item, showing the label from a
 * string resource, an optional guide line, the preformatted valueText and an optional icon.
 * Listeners change valueText and iconResId on these same objects and then refresh the list, and
 * getView shows whatever values the item holds at that moment.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.weltavio.app.Carscope.R;

public final class SettingItemAdapter extends ArrayAdapter {
    final CarscopeSettingBase settingBase;
    private LayoutInflater inflater;
    private Resources resources;

    public SettingItemAdapter(CarscopeSettingBase settingBase, Context context,
            List items) {
        super(context, 0, items);
        this.settingBase = settingBase;
        resources = settingBase.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        getClass().getName();
        // A recycled row is reused when one is offered; otherwise a new row is inflated without a
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.setting_item, null);
        }
        // Entries must be SettingItem or this cast throws, and a null item returns the row
        // unchanged.
        SettingItem item = (SettingItem) getItem(index);
        if (item != null) {
            view.findViewById(R.id.LinearLayoutBackground);
            TextView t1 = (TextView) view.findViewById(R.id.TextViewLabel);
            t1.setText(resources.getString(item.labelResId));
            TextView t2 = (TextView) view.findViewById(R.id.TextViewGuide);
            // A guideResId of 0 or less means the row has no guide. Both branches set the
            // visibility so that a recycled row never keeps another row's state.
            if (item.guideResId > 0) {
                t2.setPadding(0,0,15,0);
                t2.setText(resources.getString(item.guideResId));
                t2.setVisibility(View.VISIBLE);
            } else {
                t2.setVisibility(View.GONE);
            }

            TextView t3 = (TextView) view.findViewById(R.id.TextViewValue);
            t3.setText(item.valueText);

            ImageView iv = (ImageView) view.findViewById(R.id.ImageView);
            if (item.showIcon) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(item.iconResId);
            }
            else {
                // INVISIBLE keeps the icon's space, whereas the guide above uses GONE, which
                // collapses its space.
                iv.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
