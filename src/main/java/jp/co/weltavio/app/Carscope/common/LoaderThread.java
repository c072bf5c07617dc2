/*
 * Reads the demo raw resource line by line on a background thread, turns each comma-separated line
 * into a SensorData and appends it to the owning DriveHistoryLoader's entries. If any line fails
 * to parse or the read fails, the list is cleared. In every case the owner's loaded flag is set at
 * the end, so isLoaded becomes true only when at least one sample remains.
 */
package jp.co.weltavio.app.Carscope.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import jp.co.weltavio.app.Carscope.R;

final class LoaderThread extends Thread {

	final DriveHistoryLoader owner;

	LoaderThread(DriveHistoryLoader owner) {
        super();
        this.owner = owner;
    }

	@Override
	public final void run() {
        super.run();

		InputStreamReader inputstreamreader = null;
		BufferedReader bufferedReader = null;

        try {
			inputstreamreader = new InputStreamReader(this.owner.context.getResources().openRawResource(R.raw.demo));
			bufferedReader = new BufferedReader(inputstreamreader);
			String strLine = "";
            // An empty line ends the read just like the end of the stream, and any lines after it
            // are not read.
            while (((strLine = bufferedReader.readLine()) != null) && (strLine.length() != 0) ) {

            	StringTokenizer tokenizer = new StringTokenizer(strLine, ",");
            	// Each line must hold at least 28 integer fields, which fill the arguments in
            	// order except the 21st and the last eight, which are always 0; extra fields are
            	// ignored. A missing field throws NoSuchElementException and a non-number throws
            	// NumberFormatException, and either one lands in the catch below.
            	SensorData senddata = new SensorData(
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			0,
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			Integer.valueOf(tokenizer.nextToken()),
            			0,
            			0,
            			0,
            			0,
            			0,
            			0,
            			0,
            			0
            			);

                this.owner.entries.add(senddata);
            }

        } catch (Exception ex) {
			ex.printStackTrace();
			// 異常終了したので一旦空にする
			this.owner.entries.clear();

		} finally {
			try {
				if (inputstreamreader != null) {
					inputstreamreader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception ext) {
				ext.printStackTrace();
			}
        }

        // Set after the streams are closed, whether or not reading succeeded, so loaded alone
        // marks only that the thread finished.
        this.owner.loaded = true;
    }
}
