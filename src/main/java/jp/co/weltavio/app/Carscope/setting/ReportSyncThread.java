/*
 * Runs on its own thread to send reports to Twitter and Facebook through the owning SnsManager. It
 * first retries each stored UnsentReport, clears a network's text once that post succeeds, and
 * removes the report from DataHub when neither text remains. Then, if a session is present, it
 * formats a summary of the session, may insert it as a calendar event, and posts it to each
 * enabled network. Finally it clears the session and queues any failed posts as a new unsent
 * report.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.UnsentReport;

/**
 * Posts the reports that remain unsent, then builds and posts the report of the current session.
 */
final class ReportSyncThread extends Thread {
	final SnsManager owner;
	
	@Override
	public final void run() {
		super.run();
		
		List<UnsentReport> unsentReports = DataHub.getInstance().getUnsentReports();
		if (unsentReports != null) {
			// An empty string marks a network as done, so a report sent to only one network is
			// updated and kept for a later retry of the other.
			for (UnsentReport report : unsentReports) {
		        // Tweet
		        if (!report.getTwitterReport().equals("")) {
		        	if (SnsManager.postTweet(owner.twitterConsumer, report.getTwitterReport())) {
                    	report.setTwitterReport("");
                    }
		        }
		        
		        // Post the Facebook feed
		        if (!report.getFacebookReport().equals("")) {
		        	if (owner.postFacebookFeed(report.getFacebookReport())) {
                    	report.setFacebookReport("");
                    }
		        }
		        
		        if (report.getTwitterReport().equals("") && report.getFacebookReport().equals("")) {
                	DataHub.getInstance().removeUnsentReport(report);
                } else {
                	DataHub.getInstance().updateUnsentReport(report);
                }
            }
		}
		
		// Without a session nothing new is reported; only the retry pass above runs.
		if (owner.commonSession != null) {
			
			UnsentReport newReport = new UnsentReport();
			
	        // 完了報告文章設定
			StringBuffer reportBuffer = new StringBuffer(512);
			reportBuffer.append(CarscopeApplication.getInstance().getResources().getString(R.string.REPORT_COMMENT));
			reportBuffer.append("\n");
			SimpleDateFormat format = new SimpleDateFormat(CarscopeApplication.getInstance().getResources().getString(R.string.DATE_FORMAT));
			Calendar calendar = Calendar.getInstance();
			// One calendar is reused for both times. The date pattern is applied only to the
			// start, then TIME_FORMAT is applied to both, giving a line of the form date start ~
			// end.
			long startTime = owner.commonSession.getStartTime();
			long endTime = owner.commonSession.getEndTime();
			calendar.setTimeInMillis(startTime);
			reportBuffer.append(format.format(calendar.getTime()));
			reportBuffer.append(" ");
			format = new SimpleDateFormat(CarscopeApplication.getInstance().getResources().getString(R.string.TIME_FORMAT));
			reportBuffer.append(format.format(calendar.getTime()));
			reportBuffer.append(" ~ ");
			calendar.setTimeInMillis(endTime);
			reportBuffer.append(format.format(calendar.getTime()));
			reportBuffer.append("\n");
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMinimumFractionDigits(1);
			numberFormat.setMaximumFractionDigits(1);
			// Total distance is divided by 1000 and shown with exactly one decimal, so 12345
			// becomes 12.3km in an English locale. Fuel efficiency is scaled the same way below.
			String distanceText = CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE) + ": " + numberFormat.format(owner.commonSession.getTotalDistance() / 1000f) + "km";
			reportBuffer.append(distanceText).append("\n");
			String fuelConsumption = CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION) + ": " + numberFormat.format(owner.commonSession.getFuelEfficiency() / 1000f) + "km/l";
			reportBuffer.append(fuelConsumption);
			
	        // Add the drive to the calendar
	        if (AppSettings.getInstance().isCalendarSyncEnabled()) {
	        	ContentResolver cr = CarscopeApplication.getInstance().getContentResolver();
	        	
	        	int sdkVersion;
	        	
	    		try {
	    			// Build.VERSION.SDK holds the API level as a string; if it does not parse,
	    			// SDK_INT is used instead.
	    			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	    		} catch (NumberFormatException e) {
	    			sdkVersion = Build.VERSION.SDK_INT;
	    		}
	    		
	    		Uri calendarUri = Uri.parse("content://calendar/events");
	    		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    			calendarUri = Uri.parse("content://com.android.calendar/events");
	    		} else if (sdkVersion >= Build.VERSION_CODES.FROYO) {
	    			calendarUri = Uri.parse("content://com.android.calendar/events");
	    		}
	    		
	            ContentValues cv = new ContentValues();
	            
	            Integer cid = null;
	            try {
	            	// A NullPointerException here means no calendar was found; only the calendar
	            	// entry is skipped, and the report is still tweeted, posted or queued.
	            	cid = SnsManager.findCalendarId(cr);
	            } catch (NullPointerException e) {
	                cid = null;
	            }
	            
	            // A null cid is still put into the values, but the insert below runs only when a
	            // calendar id was found.
	            cv.put("calendar_id", cid);
	            cv.put("title", CarscopeApplication.getInstance().getResources().getString(R.string.REPORT_COMMENT));                  // イベントのタイトル
	            cv.put("description", distanceText + "\n" + fuelConsumption);                                                      // イベントの説明
	            
	
	            startTime = owner.commonSession.getStartTime();
	            endTime = owner.commonSession.getEndTime();
	            // dtstart and dtend take the session's epoch milliseconds as read again here, and
	            // eventTimezone takes the device's default zone id.
	            cv.put("dtstart", startTime);
	            cv.put("dtend", endTime);
	            cv.put("eventStatus", 1);
	            cv.put("allDay", 0);                                                                        // 0 for false, 1 for true
	            cv.put("hasAlarm", "0");                                                                    // 0 for false, 1 for true
			    cv.put("eventTimezone", TimeZone.getDefault().getID());
			    
			    if (cid != null) {
			    	cr.insert(calendarUri, cv);
			    }
	        }

	    	String reportMessage = reportBuffer.toString();
            boolean isReported;
            
            // Tweet
	        if (AppSettings.getInstance().isTwitterEnabled()) {
	        	// Each enabled network gets the same message. A failed post stores it in newReport
	        	// for a later run's retry pass, while a disabled network leaves that field as
	        	// constructed.
	        	isReported = SnsManager.postTweet(owner.twitterConsumer, reportMessage);
	        	if (!isReported) {
                	newReport.setTwitterReport(reportMessage);
                }
	        }
        	
        	// Post the Facebook feed
	        if (AppSettings.getInstance().isFacebookEnabled()) {
	        	isReported = owner.postFacebookFeed(reportMessage);
	        	if (!isReported) {
                	newReport.setFacebookReport(reportMessage);
                }
	        }
	        
	        SnsManager.clearSession(owner);
	        // The new report is queued only when at least one network failed; the session has
	        // already been cleared by this point.
	        if (!newReport.getTwitterReport().equals("") || !newReport.getFacebookReport().equals("")) {
                DataHub.getInstance().addUnsentReport(newReport);
	        }
		}
	}

	/**
	 * The manager supplies the Twitter consumer, the Facebook posting and the session that run
	 * reads.
	 */
	ReportSyncThread(SnsManager manager) {
		this.owner = manager;
	}
}
