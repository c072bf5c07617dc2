/*
 * Turns a pick in the car type dialog into a numeric car type on the settings screen. The picked
 * position indexes UnitUtils.carModelNames, and the name found there, not the position, decides
 * the code written to parent.setting.carType.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.DialogInterface;

import jp.co.weltavio.app.Carscope.common.UnitUtils;

final class CarTypeChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the settings object whose carType field each pick overwrites.
     */
    final SettingItemClickListener parent;
    
    CarTypeChoiceListener(SettingItemClickListener parent) {
        this.parent = parent;
    }
        
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        // car type モデル確定
        try {
            
            // The code comes from the order of this chain, from 0 for "TOYOTA1" up to 18 for
            // "BMW2", so the array may list names in any order. For example, if carModelNames[3]
            // holds "ISOCAN", picking row 3 stores 16. A name missing from the chain leaves
            // carType as it was.
            if (UnitUtils.carModelNames[which].equals("TOYOTA1")) {
                parent.setting.carType = 0;
            } else if (UnitUtils.carModelNames[which].equals("TOYOTA2")) {
                parent.setting.carType = 1;
            } else if (UnitUtils.carModelNames[which].equals("GT-R")) {
                parent.setting.carType = 2;
            } else if (UnitUtils.carModelNames[which].equals("NISSAN2")) {
                parent.setting.carType = 3;
            } else if (UnitUtils.carModelNames[which].equals("NISSAN3")) {
                parent.setting.carType = 4;
            } else if (UnitUtils.carModelNames[which].equals("MAZDA1")) {
                parent.setting.carType = 5;
            } else if (UnitUtils.carModelNames[which].equals("HONDA1")) {
                parent.setting.carType = 6;
            } else if (UnitUtils.carModelNames[which].equals("HONDA2")) {
                parent.setting.carType = 7;
            } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI1")) {
                parent.setting.carType = 8;
            } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI2")) {
                parent.setting.carType = 9;
            } else if (UnitUtils.carModelNames[which].equals("MITSUBISHI3")) {
                parent.setting.carType = 10;
            } else if (UnitUtils.carModelNames[which].equals("SUBARU1")) {
                parent.setting.carType = 11;
            } else if (UnitUtils.carModelNames[which].equals("SUZUKI1")) {
                parent.setting.carType = 12;
            } else if (UnitUtils.carModelNames[which].equals("SUZUKI2")) {
                parent.setting.carType = 13;
            } else if (UnitUtils.carModelNames[which].equals("DAIHATSU1")) {
                parent.setting.carType = 14;
            } else if (UnitUtils.carModelNames[which].equals("DAIHATSU2")) {
                parent.setting.carType = 15;
            } else if (UnitUtils.carModelNames[which].equals("ISOCAN")) {
                parent.setting.carType = 16;
            } else if (UnitUtils.carModelNames[which].equals("BMW1")) {
                parent.setting.carType = 17;
            } else if (UnitUtils.carModelNames[which].equals("BMW2")) {
                parent.setting.carType = 18;
            }
        } catch (Exception e) {
            // A which outside the array's bounds, or a null array or entry, throws above and is
            // only printed here, so carType stays unchanged.
            e.printStackTrace();
        }
    }
}
