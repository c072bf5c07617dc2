/*
 * Maps the tapped list entry to a protocol index by its name in UnitUtils.carModelNames and stores
 * it in the activity's selectedIndex, where CarTypeConfirmListener later reads it when the choice
 * is confirmed.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class CarTypeSelectListener implements DialogInterface.OnClickListener {
  final CarscopeRealtimeActivityBase activity;

  CarTypeSelectListener(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // The index comes from the name, not from the position, so reordering carModelNames keeps each
    // model's index; for example, which pointing at "GT-R" gives 2. A name that matches none of
    // the nineteen checks leaves selectedIndex as it was, and which must be a valid index into
    // carModelNames.
    if (UnitUtils.carModelNames[which].equals("TOYOTA1")) {
      this.activity.selectedIndex = 0;
    } else if (UnitUtils.carModelNames[which].equals("TOYOTA2")) {
      this.activity.selectedIndex = 1;
    } else if (UnitUtils.carModelNames[which].equals("GT-R")) {
      this.activity.selectedIndex = 2;
    } else if (UnitUtils.carModelNames[which].equals("NISSAN2")) {
      this.activity.selectedIndex = 3;
    } else if (UnitUtils.carModelNames[which].equals("NISSAN3")) {
      this.activity.selectedIndex = 4;
    } else if (UnitUtils.carModelNames[which].equals("MAZDA1")) {
      this.activity.selectedIndex = 5;
    } else if (UnitUtils.carModelNames[which].equals("HONDA1")) {
      this.activity.selectedIndex = 6;
    } else if (UnitUtils.carModelNames[which].equals("HONDA2")) {
      this.activity.selectedIndex = 7;
    } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI1")) {
      this.activity.selectedIndex = 8;
    } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI2")) {
      this.activity.selectedIndex = 9;
    } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI3")) {
      this.activity.selectedIndex = 10;
    } else if (UnitUtils.carModelNames[which].equals("SUBARU1")) {
      this.activity.selectedIndex = 11;
    } else if (UnitUtils.carModelNames[which].equals("SUZUKI1")) {
      this.activity.selectedIndex = 12;
    } else if (UnitUtils.carModelNames[which].equals("SUZUKI2")) {
      this.activity.selectedIndex = 13;
    } else if (UnitUtils.carModelNames[which].equals("DAIHATSU1")) {
      this.activity.selectedIndex = 14;
    } else if (UnitUtils.carModelNames[which].equals("DAIHATSU2")) {
      this.activity.selectedIndex = 15;
    } else if (UnitUtils.carModelNames[which].equals("ISOCAN")) {
      this.activity.selectedIndex = 16;
    } else if (UnitUtils.carModelNames[which].equals("BMW1")) {
      this.activity.selectedIndex = 17;
    } else if (UnitUtils.carModelNames[which].equals("BMW2")) {
      this.activity.selectedIndex = 18;
    }
  }
}
