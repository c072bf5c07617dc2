/*
 * Passes each position the platform reports straight into the owning DataHub's location field,
 * overwriting the previous fix without any filtering.
 */
package jp.co.weltavio.app.Carscope.common;

import android.location.Location;
import android.location.LocationListener;

/**
 * 位置情報の更新を DataHub に渡す
 */
final class LocationUpdateListener implements LocationListener {

	/** 更新対象の DataHub */
	final DataHub owner;

	LocationUpdateListener(final DataHub dh) {
		owner = dh;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		owner.location = location;
	}
}
