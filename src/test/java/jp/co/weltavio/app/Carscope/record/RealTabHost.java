package jp.co.weltavio.app.Carscope.record;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's own TabHost shadow, which keeps the tabs in a list of its own
 * and never puts their indicators into the TabWidget: with no methods of their own, TabHost and
 * its TabSpec (list both in the shadows) run their real code, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
