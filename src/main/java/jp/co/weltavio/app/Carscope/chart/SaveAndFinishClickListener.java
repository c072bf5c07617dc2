/*
 * Saves what the parts change dialog holds into AppSettings for the part code in dialog.partType,
 * then closes the dialog. Parts write a distance from lastValue and a date as epoch milliseconds
 * from changeDate, then clear their notified flag. The two tire codes instead write an air
 * pressure and a check date when useKm is false. A code with no case saves nothing, but the dialog
 * still closes.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.view.View;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class SaveAndFinishClickListener implements View.OnClickListener {
    final CarscopePartsChangeDialog dialog;

    SaveAndFinishClickListener(CarscopePartsChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Part codes match the ones sent by ChartMenuItemListener
        switch (dialog.partType) {
        // Engine oil gets a distance, a change date and a cleared notified flag, the same pattern
        // used for codes 1, 3 and 6 to 9. changeDate, and checkDate for tire checks, must be set
        // before this runs, since getTime is called on them.
        case 0:
            AppSettings.getInstance().setEngineOilChangeDistance(
                    dialog.lastValue);
            AppSettings.getInstance().setEngineOilChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setEngineOilChangeNotified(false);
            break;

        case 1:
            AppSettings.getInstance().setAirCleanerChangeDistance(
                    dialog.lastValue);
            AppSettings.getInstance().setAirCleanerChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setAirCleanerChangeNotified(false);
            break;

        case 3:
            AppSettings.getInstance().setOilFilterChangeDistance(dialog.lastValue);
            AppSettings.getInstance().setOilFilterChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setOilFilterChangeNotified(false);
            break;

        case 4:
            // With useKm set, the tire change record is written. Otherwise secondaryValue and
            // checkDate go to the air pressure record, and the air notified flag is cleared.
            if (dialog.useKm) {
                AppSettings.getInstance().setFrontTireChangeDistance(
                        dialog.lastValue);
                AppSettings.getInstance().setFrontTireChangeDate(
                        dialog.changeDate.getTime());
                AppSettings.getInstance().setFrontTireChangeNotified(false);
            } else {
                AppSettings.getInstance().setFrontTireAirPressure(dialog.secondaryValue);
                AppSettings.getInstance().setFrontTireCheckDate(dialog.checkDate.getTime());
                AppSettings.getInstance().setFrontTireAirNotified(false);
            }
            break;

        case 5:
            // Same split as the front tire, applied to the rear tire settings.
            if (dialog.useKm) {
                AppSettings.getInstance().setRearTireChangeDistance(
                        dialog.lastValue);
                AppSettings.getInstance().setRearTireChangeDate(
                        dialog.changeDate.getTime());
                AppSettings.getInstance().setRearTireChangeNotified(false);
            } else {
                AppSettings.getInstance().setRearTireAirPressure(dialog.secondaryValue);
                AppSettings.getInstance().setRearTireCheckDate(dialog.checkDate.getTime());
                AppSettings.getInstance().setRearTireAirNotified(false);
            }
            break;

        case 6:
            AppSettings.getInstance().setFrontBrakePadChangeDistance(
                    dialog.lastValue);
            AppSettings.getInstance().setFrontBrakePadChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setFrontBrakePadChangeNotified(false);
            break;

        case 7:
            AppSettings.getInstance().setRearBrakePadChangeDistance(dialog.lastValue);
            AppSettings.getInstance().setRearBrakePadChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setRearBrakePadChangeNotified(false);
            break;

        case 8:
            AppSettings.getInstance().setSparkPlugChangeDistance(
                    dialog.lastValue);
            AppSettings.getInstance().setSparkPlugChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setSparkPlugChangeNotified(false);
            break;

        case 9:
            AppSettings.getInstance().setBatteryChangeDistance(
                    dialog.lastValue);
            AppSettings.getInstance().setBatteryChangeDate(
                    dialog.changeDate.getTime());
            AppSettings.getInstance().setBatteryChangeNotified(false);
            break;

        case 10:
            // The inspection code saves only a date, taken from changeDate. It clears the general
            // flag plus the five flags for 6 to 30 months.
            AppSettings.getInstance().setCarInspectionDate(dialog.changeDate.getTime());
            AppSettings.getInstance().setCarInspectionNotified(false);
            AppSettings.getInstance().setCarInspection6MonthsNotified(false);
            AppSettings.getInstance().setCarInspection12MonthsNotified(false);
            AppSettings.getInstance().setCarInspection18MonthsNotified(false);
            AppSettings.getInstance().setCarInspection24MonthsNotified(false);
            AppSettings.getInstance().setCarInspection30MonthsNotified(false);
            break;
        }
        // Runs for every code, including ones with no case.
        dialog.finish();
    }
}
