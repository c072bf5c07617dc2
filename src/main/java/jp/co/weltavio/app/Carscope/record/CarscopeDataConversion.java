/*
 * An activity that, the first time its window gains focus, starts a CsvExportThread at minimum
 * priority and shows a non-cancelable progress dialog over it. The intent extra history_id picks
 * the dialog. A value of -1, which is also what a missing extra gives, shows a horizontal bar
 * whose cancel button uses DataConversionCancelListener. Any other id shows a spinner whose cancel
 * button uses ConversionResetListener. The worker is built with this activity, and
 * conversionCancelled is the flag that cleanupConversion sets.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.weltavio.app.Carscope.CarscopeActivityBase;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DriveRecord;

public class CarscopeDataConversion extends CarscopeActivityBase
{
	boolean conversionCancelled;
	int historyId = 0;
	ProgressDialog progressDialog;
	DriveRecord historyRecord = null;
	List historyList = null;
	private CsvExportThread worker;
	Handler handler = new Handler();
	List reportList = null;
	/**
	 * Locale.US keeps the formatted digits ASCII whatever the device locale is.
	 */
	SimpleDateFormat dateFormat =
	  new SimpleDateFormat( "yyyyMMddHHmm", Locale.US );
	SimpleDateFormat timestampFormat =
	  new SimpleDateFormat( "yyyyMMddHHmmssSSS", Locale.US );
	PowerManager.WakeLock wakeLock;

	@Override
	protected final int getLayoutId()
	{
		return 0;
	}

	/**
	 * 変換処理の後始末: the export thread sees the flag at its next check, stops and reports the
	 * cancel.
	 */
	final void cleanupConversion()
	{
		this.conversionCancelled = true;
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );

		if( hasFocus == true )
		{
			// Checking worker means later focus gains, such as returning to this screen, skip the
			// block, so only one export thread is started per activity instance.
			if( ( this.historyRecord == null ) && ( this.worker == null ) )
			{
				this.historyId = this.getIntent().getIntExtra( "history_id", -1 );
				this.worker = new CsvExportThread( this,
					this.getApplicationContext() );
				this.worker.setPriority( Thread.MIN_PRIORITY );
				// The flag is cleared before start so a new run never begins already cancelled.
				this.conversionCancelled = false;

				if( this.historyId == -1 )
				{
					this.progressDialog = new ProgressDialog( this );
					this.progressDialog.setMessage(
						this.getResources().getText( R.string.CONVERTING ) );
					this.progressDialog.setIndeterminate( false );
					this.progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
					// Non-cancelable means Back cannot dismiss the dialog; only its cancel button
					// can end it.
					this.progressDialog.setCancelable( false );
					this.progressDialog.setProgress( 0 );
					this.progressDialog.setButton(
						this.getResources().getString( android.R.string.cancel ),
						new DataConversionCancelListener( this ) );
					this.progressDialog.show();
					// The dialog is shown before the thread starts, so it is on screen when the
					// work begins.
					this.worker.start();
				}
				else
				{
					this.progressDialog = new ProgressDialog( this );
					this.progressDialog.setMessage(
						this.getResources().getText( R.string.CONVERTING ) );
					this.progressDialog.setIndeterminate( false );
					// The spinner shows no count, so no starting progress is set in this branch.
					this.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
					this.progressDialog.setCancelable( false );
					this.progressDialog.setButton(
						this.getResources().getString( android.R.string.cancel ),
						new ConversionResetListener( this ) );
					this.progressDialog.show();
					this.worker.start();
				}
			}
		}
	}
}
