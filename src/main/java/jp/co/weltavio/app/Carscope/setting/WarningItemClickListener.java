/*
 * Handles taps on the warning-threshold list of CarscopeWarningSetting. The tapped row's
 * labelResId selects one threshold and opens a stepped IncrementPickerDialog for it, using the
 * range and unit of one renderer from owner.model. Each case builds the matching ValueListener,
 * which shares this object, the row and the same NumberFormat, so the picker and the row label
 * format numbers alike. This class only reads the current thresholds to seed each picker; the
 * listener classes, when called with a value, write the field, persist it and call refreshList.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

final class WarningItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity whose items, model, warning fields and refreshList the listeners reach as
     * owner.owner.
     */
    final CarscopeWarningSetting owner;

    WarningItemClickListener(CarscopeWarningSetting owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int index, long id) {
        owner.getResources();
        // A new NumberFormat is created for every tap, in the default locale, so fraction settings
        // from an earlier case never carry over and the decimal separator follows the device
        // locale.
        NumberFormat formatter = NumberFormat.getInstance();
        // index is the tapped list position; it must be valid for owner.items, and that entry must
        // be a SettingItem.
        SettingItem settingItem = (SettingItem) owner.items.get(index);
        // There is no default branch, so a row whose label matches no case opens no dialog.
        switch (settingItem.labelResId) {
        case R.string.SPEED:
        {
            // Every case turns grouping off; with zero fraction digits, 12000 shows as "12000"
            // rather than "12,000".
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            // The renderer at index 0 of owner.model supplies the bounds and unit, and the same
            // renderer goes to the listener for the label's unit suffix.
            GaugeRenderer renderer = owner.model.getItem(0);
            // The (int) cast truncates the stored threshold toward zero for the start value only,
            // so 99.6 starts at 99 while the field itself is unchanged.
            new IncrementPickerDialog(owner,
                    new SpeedListener(this, settingItem, formatter, renderer),
                    (int) owner.warningSpeed, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.ACCEL:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            GaugeRenderer renderer = owner.model.getItem(18);
            // This uses the same whole-number setup with step 1 as SPEED, but takes the renderer
            // at index 18 and passes warningAccel uncast.
            new IncrementPickerDialog(owner,
                    new AccelListener(this, settingItem, formatter, renderer),
                    owner.warningAccel, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;    
        }
        case R.string.WATER_TEMP:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            // The range and unit come from renderer 2, and the start value is truncated like
            // SPEED. WaterTempListener converts the value back on save when the unit type is not
            // 0.
            GaugeRenderer renderer = owner.model.getItem(2);
            new IncrementPickerDialog(owner,
                    new WaterTempListener(this, settingItem, formatter, renderer),
                    (int) owner.warningWater, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.AIR_INTAKE:
        {
            formatter.setGroupingUsed(false);
            // One fixed fraction digit matches the 0.1 step, so 12.3 shows as "12.3" and 12 shows
            // as "12.0".
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            GaugeRenderer renderer = owner.model.getItem(8);
            new IncrementPickerDialog(owner,
                    new AirIntakeListener(this, settingItem, formatter, renderer),
                    owner.warningAirIntake, 0.1F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.REVOLUTION:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            GaugeRenderer renderer = owner.model.getItem(1);
            // The 100F step is the only step above 1 in this switch, so values stay whole and no
            // fraction digits are shown.
            new IncrementPickerDialog(owner,
                    new RevolutionListener(this, settingItem, formatter, renderer),
                    owner.warningRev, 100F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.THROTTLE:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            GaugeRenderer renderer = owner.model.getItem(10);
            new IncrementPickerDialog(owner,
                    new ThrottleListener(this, settingItem, formatter, renderer),
                    owner.warningThrottle, 1.0F, renderer.getMinValue(), renderer.getMaxValue(),
                    formatter, renderer.getUnit())
                    .show();
            break;
        }
        case R.string.IN_TEMP:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            // This is a whole-number picker with step 1 on renderer 9. As in SPEED, warningInTemp
            // is cast to int for the start value.
            GaugeRenderer renderer = owner.model.getItem(9);
            new IncrementPickerDialog(owner,
                    new InTempListener(this, settingItem, formatter, renderer),
                    (int) owner.warningInTemp, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit())
                    .show();
            break;
        }
        case R.string.AF_CORRECT:
        {
            formatter.setGroupingUsed(false);
            // AF_CORRECT and AF_LEARN share one-digit formatting and a 0.1 step, differing only in
            // renderer (4 and 6) and target field.
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            GaugeRenderer renderer = owner.model.getItem(4);
            new IncrementPickerDialog(owner,
                    new AfCorrectListener(this, settingItem, formatter, renderer),
                    owner.warningCorrect, 0.1F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.AF_LEARN:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            GaugeRenderer renderer = owner.model.getItem(6);
            new IncrementPickerDialog(owner,
                    new AfLearnListener(this, settingItem, formatter, renderer),
                    owner.warningLearn, 0.1F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.IN_MANI:
        {
            formatter.setGroupingUsed(false);
            // Two fraction digits are needed because the 0.05 step reaches hundredths: a value
            // such as 0.95 needs both digits to appear as picked.
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            GaugeRenderer renderer = owner.model.getItem(12);
            new IncrementPickerDialog(owner,
                    new InManifoldListener(this, settingItem, formatter, renderer),
                    owner.warningInMani, 0.05F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.AIRFLOW:
        {
            // AIRFLOW and O2_VOLT both use a 0.01 step with two digits, so 0.45 displays as "0.45"
            // and 1 as "1.00"; they use renderers 15 and 13.
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            GaugeRenderer afRenderer = owner.model.getItem(15);
            new IncrementPickerDialog(owner,
                    new AirflowListener(this, settingItem, formatter, afRenderer),
                    owner.warningAirFlow, 0.01F, afRenderer.getMinValue(),
                    afRenderer.getMaxValue(), formatter, afRenderer.getUnit()).show();
            break;
        }
        case R.string.O2_VOLT:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            GaugeRenderer o2GaugeRenderer = owner.model.getItem(13);
            new IncrementPickerDialog(owner,
                    new O2VoltListener(this, settingItem, formatter, o2GaugeRenderer),
                    owner.warningO2Volt, 0.01F, o2GaugeRenderer.getMinValue(),
                    o2GaugeRenderer.getMaxValue(), formatter, o2GaugeRenderer.getUnit()).show();
            break;
        }
        case R.string.INJECTOR:
        {
            formatter.setGroupingUsed(false);
            // This case uses renderer 17 with one fraction digit and a 0.1 step, set up the same
            // way as AF_CORRECT.
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            GaugeRenderer renderer = owner.model.getItem(17);
            new IncrementPickerDialog(owner,
                    new InjectorListener(this, settingItem, formatter, renderer),
                    owner.warningInjector, 0.1F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.EG_OIL_TEMP:
        {
            // Both oil temperatures use whole numbers with step 1 on renderers 20 and 21, and
            // their start values are passed uncast, unlike WATER_TEMP.
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            GaugeRenderer renderer = owner.model.getItem(20);
            new IncrementPickerDialog(owner,
                    new EgOilTempListener(this, settingItem, formatter, renderer),
                    owner.warningEgOilTemp, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.TM_OIL_TEMP:
        {
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
            GaugeRenderer renderer = owner.model.getItem(21);
            new IncrementPickerDialog(owner,
                    new TmOilTempListener(this, settingItem, formatter, renderer),
                    owner.warningTmOilTemp, 1.0F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        case R.string.IGNITION:
        {
            formatter.setGroupingUsed(false);
            // Renderer 3 is used with one fraction digit and a 0.1 step, so a threshold such as
            // 10.5 keeps its decimal in both the picker and the label.
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            GaugeRenderer renderer = owner.model.getItem(3);
            new IncrementPickerDialog(owner,
                    new IgnitionListener(this, settingItem, formatter, renderer),
                    owner.warningIgn, 0.1F, renderer.getMinValue(),
                    renderer.getMaxValue(), formatter, renderer.getUnit()).show();
            break;
        }
        }
    }
}
