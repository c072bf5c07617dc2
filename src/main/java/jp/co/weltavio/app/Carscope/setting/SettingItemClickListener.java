/*
 * Handles taps on the settings list by switching on the tapped item's label resource id. Car type,
 * unit and meter scale open single-choice dialogs, and eco target, speed correction and fuel
 * correction open an IncrementPickerDialog. Auto-start and the two resets first ask for
 * confirmation, and each dialog's buttons get listener objects that are handed this object, so
 * they reach the same CarscopeSetting activity and its fields. Checkbox items are toggled in place
 * by swapping the icon, writing AppSettings and refreshing the adapter, and the remaining items
 * start other activities, some of them for a result.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.CarscopeDeviceListDialog;
import jp.co.weltavio.app.Carscope.CarscopeStartCheckDialog;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.UnitUtils;

/**
 * Item click listener for the list view.
 */
final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Parent activity.
	 */
	final CarscopeSetting setting;

	/**
	 * Get the instance.
	 * @param setting The parent activity.
	 */
	SettingItemClickListener(final CarscopeSetting setting) {
		// The activity supplies the item list, resources, adapter and the working values (carType,
		// unit, ecoTarget, meterScale, speedCorrection, fuelCorrection) that onItemClick reads.
		this.setting = setting;
	}
	
	/**
	 * position indexes setting.items directly, so the list must be in the same order as the
	 * adapter's rows; a label id matching no case leaves the tap with no effect.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Resources res = setting.getResources();
        // One default-locale formatter per tap; each numeric case sets its own digit rules before
        // use, and the UNIT case passes it to UnitOkListener with the locale's default settings.
        NumberFormat f = NumberFormat.getInstance();
        final SettingItem item = setting.items.get(position);
        switch (item.labelResId) {
        case R.string.CAR_TYPE:
            // Reloaded from AppSettings before the dialog is built, so the pre-checked entry is
            // the stored protocol type; normalizeCarType's result is used as the checked index
            // into carModelNames.
            setting.carType = AppSettings.getInstance().getProtocolType();
            AlertDialog.Builder stbuilder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            stbuilder.setSingleChoiceItems(UnitUtils.carModelNames, UnitUtils.normalizeCarType(setting.carType),
                    new CarTypeChoiceListener(this));
            stbuilder.setPositiveButton(res.getString(android.R.string.ok),new CarTypeOkListener(this, item));
            stbuilder.setNegativeButton(res.getString(android.R.string.cancel), new CarTypeCancelListener(this));
            stbuilder.show();
            break;
        
        case R.string.ECO_TARGET: {
            // With grouping off and exactly one fraction digit, a target of 12.34 shows as "12.3"
            // and 1234.5 shows as "1234.5", not "1,234.5".
            f.setGroupingUsed(false);
            f.setMinimumFractionDigits(1);
            f.setMaximumFractionDigits(1);
            String units;
            float current;
            // unit 0 shows the stored km/l value as-is; any other unit shows it converted through
            // kmplToMpg with the "mpg" suffix. The same fixed 0.1, 5.0 and 60.0 are passed in
            // either unit.
            if (setting.unit == 0) {
                current = setting.ecoTarget;
                units = "km/l";
            } else {
                current = UnitUtils.kmplToMpg(setting.ecoTarget);
                units = "mpg";
            }
            IncrementPickerDialog dialog = new IncrementPickerDialog(setting,
                    new EcoTargetListener(this, item, f, units), 
                    current, 0.1F, 5.0F, 60.0F, f, units);               
            dialog.show();
            break;
        }
        
        case R.string.UNIT:
            // As with car type, the stored unit is reloaded so the checked index (0 or 1, matching
            // unitLabels) is the saved one.
            setting.unit = AppSettings.getInstance().getUnitType();
            AlertDialog.Builder ubuilder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            ubuilder.setSingleChoiceItems(new CharSequence[] { 
                    res.getString(UnitUtils.unitLabels[0]),
                    res.getString(UnitUtils.unitLabels[1]) }, setting.unit, new 
                    UnitChoiceListener(this));
            ubuilder.setPositiveButton(res.getString(android.R.string.ok),
                    new UnitOkListener(this, item, f));
            ubuilder.setNegativeButton(res.getString(android.R.string.cancel), new UnitCancelListener(this));
            ubuilder.show();
            break;
        
        case R.string.METER_SCALE:
            // The stored scale mode is the checked index into the three modeLabels entries; Cancel
            // uses NoOpClickListener.
            setting.meterScale = AppSettings.getInstance().getScaleMode();
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            mbuilder.setSingleChoiceItems(new CharSequence[] { 
                    res.getString(UnitUtils.modeLabels[0]),
                    res.getString(UnitUtils.modeLabels[1]),
                    res.getString(UnitUtils.modeLabels[2]) }, setting.meterScale,
                    new ModeSelectListener(this));
            mbuilder.setPositiveButton(res.getString(android.R.string.ok), new ModeOkListener(this, item));
            mbuilder.setNegativeButton(res.getString(android.R.string.cancel), new NoOpClickListener(this));
            mbuilder.show();
            break;
            
        case R.string.SPEED_CORRECT:
            // Zero fraction digits, so a correction of 105 shows as "105" with the "%" suffix.
            f.setGroupingUsed(false);
            f.setMinimumFractionDigits(0);
            f.setMaximumFractionDigits(0);
            // This dialog variable sits in the switch body's shared scope, which is why the
            // FUEL_CORRECT case below reuses it by plain assignment.
            IncrementPickerDialog dialog = new IncrementPickerDialog(setting, 
                    new PercentListener(this, item), 
                    setting.speedCorrection,
                    1, 50, 150, f, "%");
            dialog.show();
            break;
                    
        case R.string.FUEL_CORRECT:
            // Grouping off means a value of 1500 shows as "1500" rather than "1,500"; the suffix
            // is empty.
            f.setGroupingUsed(false);
            f.setMinimumFractionDigits(0);
            f.setMaximumFractionDigits(0);
            dialog = new IncrementPickerDialog(setting, 
                    new FuelCorrectListener(this, item), 
                    setting.fuelCorrection,
                    10, 300, 5000, f, "");
            dialog.show();
            break;
            
        case R.string.BUG_REPORT:
            // The current icon is what decides the new state: a checked icon turns the flag off,
            // any other icon turns it on.
            if (item.iconResId == R.drawable.btn_check_on) {
                item.iconResId = R.drawable.btn_check_off;
                AppSettings.getInstance().setBugReportEnabled(false);
            } else {
                item.iconResId = R.drawable.btn_check_on;
                AppSettings.getInstance().setBugReportEnabled(true);
            }            
            // Redraws the rows so the swapped icon appears.
            setting.getAdapter().notifyDataSetChanged();
            break;
            
        case R.string.HW_INFORMATION:
            Intent infoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/product/electronics/monitor/ob-link/"));
            setting.startActivity(infoIntent);
            break;
            
        case R.string.LOG:
        {
            // Opens the log settings screen; nothing is read back from it here.
            Intent sensorLoggerIntent = new Intent(setting,
                    CarscopeLogSetting.class);
            setting.startActivity(sensorLoggerIntent);
            break;
        }
        
        case R.string.DEMO_MODE:
            // Both branches reconnect ObdConnection after changing the demo mode flag, so the new
            // mode takes effect at once.
            if (item.iconResId == R.drawable.btn_check_on) {
                item.iconResId = R.drawable.btn_check_off;
                AppSettings.getInstance().setDemoMode(false);
                jp.co.weltavio.app.Carscope.common.ObdConnection.getInstance().reconnect();
            } else {
                item.iconResId = R.drawable.btn_check_on;
                AppSettings.getInstance().setDemoMode(true);
                jp.co.weltavio.app.Carscope.common.ObdConnection.getInstance().reconnect();
            }
            setting.getAdapter().notifyDataSetChanged();
            break;
            
        case R.string.WARN_TROUBLE: {
            if (item.iconResId == R.drawable.btn_check_on) {
                item.iconResId = R.drawable.btn_check_off;
                AppSettings.getInstance().setWarnTrouble(false);
            } else {
                item.iconResId = R.drawable.btn_check_on;
                AppSettings.getInstance().setWarnTrouble(true);
            }
            setting.getAdapter().notifyDataSetChanged();
            break;
        }
        
        case R.string.AUTO_START: {
            
            String address = ObdConnection.getInstance().getAddress();
            int message;
            // A null or empty address selects the enable message, the literal "Carscope" selects
            // the disable message, and any other address selects the change message; the same
            // address then goes to AutoStartOkListener.
            if (address == null || address.equals("")) {
                message = R.string.AUTO_START_ENABLE_MESSAGE;
            } else if (address.equals("Carscope")) {
                message = R.string.AUTO_START_DISABLE_MESSAGE;
            } else {
                message = R.string.AUTO_START_CHANGE_MESSAGE;
            }
            
            AlertDialog.Builder abuilder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            abuilder.setMessage(res.getString(message));
            // Yes/No buttons, unlike the OK/Cancel used by the choice dialogs.
            abuilder.setPositiveButton(res.getString(android.R.string.yes),
                    new AutoStartOkListener(this, address, item, res));
            abuilder.setNegativeButton(res.getString(android.R.string.no), new AutoStartCancelListener(this));
            abuilder.show();
            break;
        }
        
        case R.string.SNS_LINK:
        {
            Intent snsIntent = new Intent(setting,
                    CarscopeSnsSetting.class);
            setting.startActivity(snsIntent);
            break;
        }
        
        case R.string.WARNING_SETTING:
        {
            Intent warningIntent = new Intent(setting,
                    CarscopeWarningSetting.class);
            setting.startActivity(warningIntent);
            break;
        }
        
        case R.string.DEVICE_SETTING: {
            Intent intent = new Intent(setting,
                    CarscopeDeviceListDialog.class);
            // The string resource id is reused as the request code, so the device list's result
            // can be matched to this item.
            setting.startActivityForResult(intent, R.string.DEVICE_SETTING);
            break;
        }
            
        case R.string.INTEGRATION_RESET:
        {
            AlertDialog.Builder ibuilder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            ibuilder.setMessage(res.getString(R.string.INTEGRATION_RESET_MESSAGE));
            // The reset runs only from the Yes listener; No goes to
            // ResetIntegrationCancelListener.
            ibuilder.setPositiveButton(res.getString(android.R.string.yes),
                    new ResetIntegrationOkListener(this, res));
            ibuilder.setNegativeButton(res.getString(android.R.string.no), 
                    new ResetIntegrationCancelListener(this));
            ibuilder.show();
            break;
        }
        
        case R.string.ALL_RESET:
        {
            // Same confirm pattern as the integration reset, with ResetAllOkListener doing the
            // work on Yes.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(setting, R.style.CustomDialog));
            builder.setMessage(res.getString(R.string.ALL_RESET_MESSAGE));
            builder.setPositiveButton(res.getString(android.R.string.yes),
                    new ResetAllOkListener(this, res));
            builder.setNegativeButton(res.getString(android.R.string.no), new ResetAllCancelListener(this));
            builder.show();
            break;
        }
        
        case R.string.ATTENTION: {
            
            Intent intent;
            
            intent = new Intent(setting.getApplicationContext(),
                    CarscopeStartCheckDialog.class);
            // The same number, 12, is sent both as the phase extra and as the request code, so the
            // returned result carries the phase it was started with.
            intent.putExtra("ExtraKeyStartCheckPhase", 12);
            setting.startActivityForResult(intent, 12);
            break;
        }
        
        case R.string.IMMUNITY: {
            
            Intent intent;
            
            intent = new Intent(setting.getApplicationContext(),
                    CarscopeStartCheckDialog.class);
            // As in the ATTENTION case, here with 11 as both the phase extra and the request code.
            intent.putExtra("ExtraKeyStartCheckPhase", 11);
            setting.startActivityForResult(intent, 11);
            break;
        }

        case R.string.REVERSE_SCREEN: {
            // The icon and the stored flag are flipped separately (toggleScreenReverse takes no
            // value), so they stay in step only if they matched before the tap.
            if (item.iconResId == R.drawable.btn_check_on) {
                item.iconResId = R.drawable.btn_check_off;
            } else {
                item.iconResId = R.drawable.btn_check_on;
            }
            
            AppSettings.getInstance().toggleScreenReverse();
            
            setting.getAdapter().notifyDataSetChanged();
            break;
        }
        }
	}

}
