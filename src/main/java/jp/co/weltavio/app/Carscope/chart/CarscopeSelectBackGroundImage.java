/*
 * Two-entry list for choosing between the default and the user background, with a checkmark icon
 * marking the current choice. onCreate sets the icons from the stored background type and hands
 * clicks to BackgroundSelectListener. A result for request code 0 that returns a content URI
 * stores the queried path and sets the type to 1. It then moves the checkmark to the user entry,
 * refreshes the list and closes the screen. BACK opens the chart menu explicitly.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.CarscopeSettingBase;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;

public class CarscopeSelectBackGroundImage extends CarscopeSettingBase
{
  private int backgroundType;
  SettingItem defaultItem = null;
  List items = null;
  SettingItem userItem = null;

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    try
    {
      // indexOf(...) == 0 means the data string starts with "content:". A null intent or data
      // string throws here and is swallowed by the catch, so the result is ignored.
      if ((paramInt1 == 0) && (paramInt2 == RESULT_OK) && (paramIntent.getDataString().indexOf("content:") == 0))
      {
        Uri localUri = paramIntent.getData();
        Cursor localCursor = getContentResolver().query(localUri, null, null, null, null);
        try
        {
          // The path is the string at column index 1 of the first row. Any failure here leaves the
          // icons and the background type unchanged.
          localCursor.moveToPosition(0);
          String str = localCursor.getString(1);
          Settings.getInstance().setBackgroundImagePath(str);
        }
        finally
        {
          localCursor.close();
        }
        // Both items must already exist, which holds only when onCreate saw type 0 or 1.
        this.defaultItem.iconResId = R.drawable.btn_check_off;
        this.userItem.iconResId = R.drawable.btn_check_on;
        Settings.getInstance().setBackgroundType(1);
        // Redraws the swapped checkmarks before the activity finishes.
        getAdapter().notifyDataSetChanged();
        finish();
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitleText(getResources().getString(R.string.CHART_MENU));
    this.backgroundType = Settings.getInstance().getBackgroundType();
    this.items = new ArrayList();
    // For any stored type other than 0 or 1, the list stays empty and defaultItem and userItem
    // stay null.
    switch (this.backgroundType)
    {
    case 0:
      this.items.add(new SettingItem(R.string.BACKGROUND_DEFAULT, R.string.BACKGROUND_DEFAULT, true, R.drawable.btn_check_on, null));
      this.items.add(new SettingItem(R.string.BACKGROUND_USER, R.string.BACKGROUND_USER, true, R.drawable.btn_check_off, null));
      this.defaultItem = (SettingItem) this.items.get(0);
      this.userItem = (SettingItem) this.items.get(1);
      break;
    case 1:
      this.items.add(new SettingItem(R.string.BACKGROUND_DEFAULT, R.string.BACKGROUND_DEFAULT, true, R.drawable.btn_check_off, null));
      this.items.add(new SettingItem(R.string.BACKGROUND_USER, R.string.BACKGROUND_USER, true, R.drawable.btn_check_on, null));
      this.defaultItem = (SettingItem) this.items.get(0);
      this.userItem = (SettingItem) this.items.get(1);
      break;
    default:
      break;
    }
    setItems(this.items, new BackgroundSelectListener(this));
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      // Starts the chart menu and finishes this screen instead of using the default back
      // behaviour. Returning true consumes the key.
      startActivity(new Intent(this, CarscopeCarChartMenu.class));
      finish();
      bool = true;
    }
    else
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    return bool;
  }
}
