/*
 * Keeps demo sensor samples that a low-priority LoaderThread, started by the constructor, reads in
 * the background into entries before setting loaded. Callers poll isLoaded and then look up
 * samples by elapsed seconds with findEntryAt, which returns null while entries is empty.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DriveHistoryLoader {

	List entries;
	boolean loaded;
	private LoaderThread loaderThread;
	Context context;

	public DriveHistoryLoader(Context context) {
		this.entries = new ArrayList();
		this.loaded = false;
		this.context = context;

		loaderThread = new LoaderThread(this);
		loaderThread.setPriority(Thread.MIN_PRIORITY);
		loaderThread.start();
	}

	/**
	 * 指定秒数以降の最初のデモデータを返す。該当が無ければ最後のデータを返す。
	 * @param seconds 秒
	 */
    public final SensorData findEntryAt(long seconds)
    {
    	// デモデータの終端を越えたらループ区間の先頭へ戻す
    	while (seconds >= 83000L) {
    		// Each pass subtracts 45200, so 90000 becomes 44800, and any value of 83000 or more
    		// ends in the range 37800 to 82999.
    		seconds -= (83000L - 37800L);
    	}
    	SensorData result = null;

        Iterator i = entries.iterator();

        while (i.hasNext()) {
        	result = (SensorData)i.next();
        	if (result.getElapsedTime() >= seconds) {
        		break;
        	}
        }

        return result;
    }

    /**
     * ファイルの読み込み完了したかどうかを返す。
     */
    public final boolean isLoaded()
    {
        if (this.entries.isEmpty()) {
        	return false;
        }
        return this.loaded;
    }

}
