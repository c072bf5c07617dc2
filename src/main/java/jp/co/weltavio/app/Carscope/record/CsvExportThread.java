/*
 * Background thread that writes stored drive recordings to Shift_JIS CSV files under a Carscope
 * folder in external storage, holding a wake lock while it works. run() either exports the single
 * drive named by the activity's historyId or loops over every drive from DataHub. For each drive
 * it loads the record and sample list into fields on the CarscopeDataConversion activity, and
 * exportCsv() reads them back from there. The activity's conversionCancelled flag is checked
 * between rows and between drives. The outcome picks a title and message that are posted as a
 * ResultDialog.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.PowerManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;

/**
 * Shares its working state (historyRecord, historyList, reportList, wakeLock, progressDialog)
 * through fields of the conversion activity instead of locals, so exportCsv() must only run after
 * run() has filled historyRecord and historyList.
 */
final class CsvExportThread extends Thread {
   final CarscopeDataConversion conversion;
   private Context context;

   public CsvExportThread(CarscopeDataConversion conversion, Context context) {
      this.conversion = conversion;
      this.context = context;
   }

   /**
    * Builds a header cell as the gauge name with its unit in brackets, for example "Name(unit)",
    * from the gauge at that index in the conversion's model.
    */
   private String columnHeader(int index) {
      GaugeRenderer gauge = this.conversion.model.getItem(index);
      StringBuilder builder = new StringBuilder(String.valueOf(gauge.getName()));
      return builder.append("(").append(gauge.getUnit()).append(")").toString();
   }

   /**
    * Returns true only when every row was written and the writer closed. It returns false on
    * cancellation or on any exception escaping the row loop, including IOException, which the
    * inner catch rethrows.
    */
   private boolean exportCsv() {
      boolean result;
      FileOutputStream stream = null;
      try {
         long startTime = this.conversion.historyRecord.getStartTime();
         long endTime = this.conversion.historyRecord.getEndTime();
         // The file name joins the start and end times formatted with the conversion's dateFormat,
         // so re-exporting the same drive targets the same file name.
         String fileName = "Carscope" + this.conversion.dateFormat.format(Long.valueOf(startTime)) + "-"
               + this.conversion.dateFormat.format(Long.valueOf(endTime)) + ".csv";
         StringWriter path = new StringWriter();
         path.append(Environment.getExternalStorageDirectory().getPath());
         path.append("/");
         path.append("Carscope");
         path.append("/");
         path.append(fileName);
         File file = new File(path.toString());
         // An older export with the same name is deleted first, so the append-mode stream below
         // starts from an empty file rather than adding to old rows.
         if(file.exists()) {
            file.delete();
         }
         // The Carscope folder may not exist yet when nothing has been logged to it.
         file.getParentFile().mkdirs();

         // Kept outside the writer so the outer catch can close the raw stream when an exception
         // stops the export before writer.close().
         stream = new FileOutputStream(path.toString(), true);
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "Shift_JIS"));
         // One reusable buffer holds a single CSV line; it is emptied with setLength(0) after each
         // write.
         StringBuffer line = new StringBuffer(5120);
         Resources resources = this.conversion.getResources();
         // Latitude and longitude are stored as integers in millionths of a degree and printed
         // with exactly six decimals. For example, 35681234 becomes 35.681234. The number format
         // uses the default locale.
         NumberFormat coordinateFormat = NumberFormat.getInstance();
         coordinateFormat.setMinimumFractionDigits(6);
         coordinateFormat.setMaximumFractionDigits(6);
         NumberFormat decimalFormat = NumberFormat.getInstance();
         decimalFormat.setMinimumFractionDigits(1);
         decimalFormat.setMaximumFractionDigits(1);

         // Header row: date, position, then one column per gauge
         line.append(resources.getString(R.string.DATE));
         line.append(",");
         line.append(resources.getString(R.string.LATITUDE));
         line.append(",");
         line.append(resources.getString(R.string.LONGITUDE));
         line.append(",");
         // The header's gauge indices must appear in the same order as the item indices used for
         // each data row below (25, 0 to 11, 29, 30, 12 to 16, 31, 32, 17 to 23). Any column added
         // or moved must be changed in both places.
         line.append(this.columnHeader(25));
         line.append(",");
         line.append(this.columnHeader(0));
         line.append(",");
         line.append(this.columnHeader(1));
         line.append(",");
         line.append(this.columnHeader(2));
         line.append(",");
         line.append(this.columnHeader(3));
         line.append(",");
         line.append(this.columnHeader(4));
         line.append(",");
         line.append(this.columnHeader(5));
         line.append(",");
         line.append(this.columnHeader(6));
         line.append(",");
         line.append(this.columnHeader(7));
         line.append(",");
         line.append(this.columnHeader(8));
         line.append(",");
         line.append(this.columnHeader(9));
         line.append(",");
         line.append(this.columnHeader(10));
         line.append(",");
         line.append(this.columnHeader(11));
         line.append(",");
         line.append(this.columnHeader(29));
         line.append(",");
         line.append(this.columnHeader(30));
         line.append(",");
         line.append(this.columnHeader(12));
         line.append(",");
         line.append(this.columnHeader(13));
         line.append(",");
         line.append(this.columnHeader(14));
         line.append(",");
         line.append(this.columnHeader(15));
         line.append(",");
         line.append(this.columnHeader(16));
         line.append(",");
         line.append(this.columnHeader(31));
         line.append(",");
         line.append(this.columnHeader(32));
         line.append(",");
         line.append(this.columnHeader(17));
         line.append(",");
         line.append(this.columnHeader(18));
         line.append(",");
         line.append(this.columnHeader(19));
         line.append(",");
         line.append(this.columnHeader(20));
         line.append(",");
         line.append(this.columnHeader(21));
         line.append(",");
         line.append(this.columnHeader(22));
         line.append(",");
         line.append(this.columnHeader(23));
         line.append("\n");
         writer.append(line.toString());
         line.setLength(0);

         // Each sample becomes one line. The timestamp column is the recording start time plus the
         // sample's elapsed time, formatted with timestampFormat.
         for(SensorData data : (List<SensorData>)this.conversion.historyList) {
            try {
               line.append(this.conversion.timestampFormat.format(Long.valueOf(data.getElapsedTime() + startTime)));
               line.append(",");
               line.append(coordinateFormat.format(data.getLatitude() / 1000000.0D));
               line.append(",");
               line.append(coordinateFormat.format(data.getLongitude() / 1000000.0D));
               line.append(",");
               // Gauges that were not recorded leave their column empty
               if(this.conversion.historyRecord.isDistanceSupported()) {
                  line.append(this.conversion.model.getItem(25).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isSpeedSupported()) {
                  line.append(this.conversion.model.getItem(0).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isRevSupported()) {
                  line.append(this.conversion.model.getItem(1).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isWaterSupported()) {
                  line.append(this.conversion.model.getItem(2).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isIgnSupported()) {
                  line.append(this.conversion.model.getItem(3).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isCorrect1Supported()) {
                  line.append(this.conversion.model.getItem(4).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isCorrect2Supported()) {
                  line.append(this.conversion.model.getItem(5).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isLearn1Supported()) {
                  line.append(this.conversion.model.getItem(6).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isLearn2Supported()) {
                  line.append(this.conversion.model.getItem(7).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAirSupported()) {
                  line.append(this.conversion.model.getItem(8).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isInTempSupported()) {
                  line.append(this.conversion.model.getItem(9).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isThrottle1Supported()) {
                  line.append(this.conversion.model.getItem(10).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isThrottle2Supported()) {
                  line.append(this.conversion.model.getItem(11).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isThrottleVolt1Supported()) {
                  line.append(this.conversion.model.getItem(29).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isThrottleVolt2Supported()) {
                  line.append(this.conversion.model.getItem(30).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isInManiSupported()) {
                  line.append(this.conversion.model.getItem(12).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isO2Volt1Supported()) {
                  line.append(this.conversion.model.getItem(13).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isO2Volt2Supported()) {
                  line.append(this.conversion.model.getItem(14).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAirflow1Supported()) {
                  line.append(this.conversion.model.getItem(15).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAirflow2Supported()) {
                  line.append(this.conversion.model.getItem(16).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAirflowFreq1Supported()) {
                  line.append(this.conversion.model.getItem(31).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAirflowFreq2Supported()) {
                  line.append(this.conversion.model.getItem(32).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isInjectorSupported()) {
                  line.append(this.conversion.model.getItem(17).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAccelSupported()) {
                  line.append(this.conversion.model.getItem(18).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isAccelVoltSupported()) {
                  line.append(this.conversion.model.getItem(19).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isEgOilTempSupported()) {
                  line.append(this.conversion.model.getItem(20).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isTmOilTempSupported()) {
                  line.append(this.conversion.model.getItem(21).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isGearPosSupported()) {
                  line.append(this.conversion.model.getItem(22).formatReading(data));
               }

               line.append(",");
               if(this.conversion.historyRecord.isFuelSupported()) {
                  line.append(this.conversion.model.getItem(23).formatReading(data));
               }

               // The line is handed to the buffered writer before the cancel check, so a cancelled
               // export leaves a partial file that ends with the last complete row.
               line.append("\n");
               writer.append(line.toString());
               line.setLength(0);
               // Stop as soon as the user cancels the conversion
               if(this.conversion.conversionCancelled) {
                  writer.close();
                  return false;
               }
            } catch (Exception e) {
               if(e instanceof IOException) {
                  throw e;
               }
               e.printStackTrace();
            }
         }

         // Flushing before close makes sure the last buffered rows reach the file.
         writer.flush();
         writer.close();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception closeError) {
               closeError.printStackTrace();
            }
         }
         result = false;
      }

      return result;
   }

   @Override
   public final void run() {
      // Set to true only when the all-drives loop reaches the end of reportList. Any break leaves
      // it false, which selects a not-converted or cancelled message.
      boolean completed = false;
      // Thread.run() with no Runnable target does nothing, so the work below is all this thread
      // does.
      super.run();
      PowerManager powerManager = (PowerManager)this.conversion.getSystemService(Context.POWER_SERVICE);
      // Bright screen wake lock that also wakes the device
      this.conversion.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "DataAccessThread");
      // Acquired before any file work and released at the end of run(), after the result is
      // posted.
      this.conversion.wakeLock.acquire();
      int messageRes;
      int titleRes;
      // A historyId of -1 selects the export-all path. Any other value exports just that one
      // drive.
      if(this.conversion.historyId == -1) {
         // Export every stored drive
         this.conversion.reportList = DataHub.getInstance().getDriveRecords();
         // The progress bar counts drives, not rows. With three drives it goes 1, 2, 3 as each
         // file is finished.
         this.conversion.progressDialog.setMax(this.conversion.reportList.size());
         int index = 0;

         while(true) {
            if(index >= this.conversion.reportList.size()) {
               completed = true;
               break;
            }

            if(this.conversion.conversionCancelled) {
               break;
            }

            this.conversion.historyRecord = (DriveRecord)this.conversion.reportList.get(index);
            this.conversion.historyList = DataHub.getInstance().getSensorDataList(this.conversion.historyRecord.getId());
            // The first drive with no samples, or any failed export, ends the whole batch. Drives
            // after it are not exported, and the result shows as not converted unless the user
            // cancelled.
            if(this.conversion.conversionCancelled || this.conversion.historyRecord == null || this.conversion.historyList == null || this.conversion.historyList.size() == 0 || !this.exportCsv()) {
               break;
            }

            // The sample list is cleared after each file so the batch does not keep every drive's
            // samples in memory at once.
            this.conversion.historyList.clear();
            this.conversion.progressDialog.setProgress(index + 1);
            if(this.conversion.conversionCancelled) {
               break;
            }

            ++index;
         }

         // Order matters: a finished loop wins over the cancel flag, and cancellation wins over
         // plain failure when choosing the result strings.
         if(completed) {
            messageRes = R.string.HISTORY_CONVERTED;
            titleRes = R.string.CONVERTED;
         } else if(this.conversion.conversionCancelled) {
            messageRes = R.string.HISTORY_CANCEL_CONVERTED;
            titleRes = R.string.NOT_CONVERTED;
         } else {
            messageRes = R.string.HISTORY_NOT_CONVERTED;
            titleRes = R.string.NOT_CONVERTED;
         }
      } else {
         this.conversion.historyRecord = DataHub.getInstance().getDriveRecord(this.conversion.historyId);
         this.conversion.historyList = DataHub.getInstance().getSensorDataList(this.conversion.historyId);
         // A missing record or an empty sample list skips the export. The message still tells a
         // user cancellation apart from a plain failure.
         if(this.conversion.historyRecord != null && this.conversion.historyList != null && this.conversion.historyList.size() != 0) {
            if(this.exportCsv()) {
               messageRes = R.string.HISTORY_CONVERTED;
               titleRes = R.string.CONVERTED;
            } else if(this.conversion.conversionCancelled) {
               messageRes = R.string.HISTORY_CANCEL_CONVERTED;
               titleRes = R.string.NOT_CONVERTED;
            } else {
               messageRes = R.string.HISTORY_NOT_CONVERTED;
               titleRes = R.string.NOT_CONVERTED;
            }
         } else if(this.conversion.conversionCancelled) {
            messageRes = R.string.HISTORY_CANCEL_CONVERTED;
            titleRes = R.string.NOT_CONVERTED;
         } else {
            messageRes = R.string.HISTORY_NOT_CONVERTED;
            titleRes = R.string.NOT_CONVERTED;
         }
      }

      // The progress dialog is dismissed before the result dialog is posted, so the two are not
      // shown together.
      this.conversion.progressDialog.dismiss();
      // The result dialog is built later on the handler's thread. Its OK button closes the
      // conversion activity.
      this.conversion.handler.post(new ResultDialog(this, titleRes, messageRes));
      this.conversion.wakeLock.release();
   }
}
