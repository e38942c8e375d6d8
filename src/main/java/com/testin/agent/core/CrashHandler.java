/*
 * Installs as the process's crash handler: it builds a crash report on a worker thread, then
 * either uploads it along with any stored parameters or saves it locally. `reportSync` starts a
 * `ReportThread` and polls the shared volatile `reported` flag. `report` sets that flag on the
 * offline path and in its finally block. After reporting, control passes to the static
 * `testinHandler` after a pause, or else to the default handler captured at construction.
 * `reportException` posts internal errors separately and swallows its own failures.
 */
package com.testin.agent.core;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashReport;
import com.testin.agent.data.ReportStore;
import com.testin.agent.request.RequestParams2;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.ReportUtils;
import com.testin.agent.util.SystemUtils;
import com.testin.agent.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Written by the worker thread and read by the polling loop in reportSync; volatile so that
	 * loop sees the write. It is never reset to false here.
	 */
	volatile boolean reported = false; 
	/**
	 * Only reportAsync checks this flag; when it is true, async reports are skipped.
	 */
	boolean disabled = false;
	private static CrashHandler instance;
	Context context;
	/**
	 * The default handler current at construction; uncaughtException forwards to it only when
	 * testinHandler is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler(Context context){
		super();
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * Lazy singleton with no synchronization; only the context from the first call is kept, and
	 * later contexts are ignored.
	 */
	public static CrashHandler getInstance(Context context){
		if ( instance == null){
			instance = new CrashHandler(context);
		}
		
		return instance;
	}
	
	void report(CrashReport report){
		RequestParams2 requestParams = new RequestParams2();
		ReportStore store = new ReportStore(context);
		RequestParams2 storedParams = store.getStoredParams();
		
		// With no network, or Wi-Fi-only reporting while off Wi-Fi, the report is saved for later
		// and reported is set so that a waiting reportSync can return.
		if( !UrlUtils.isNetworkAvailable(context) || (!SystemUtils.isWifi() && AgentConfig.config.isReportOnlyWifi()) ){
			ReportUtils.saveReport(context, report);
			reported = true;
			return;
		}
		
		// Type "10" builds a submit payload and "11" an exception payload; any other value leaves
		// the request params without a type or data.
		switch (Integer.valueOf(report.getType()) ) {
		case 10:
			
			requestParams.setType("submit");
			requestParams.setData( ReportUtils.toSubmitJson(report) );
			break;
		case 11:
			
			requestParams.setType("exception");
			requestParams.setData( ReportUtils.toExceptionJson(report) );
			break;
		default:
			break;
		}
		
		// The new report goes first, followed by one stored batch when present, so a single POST
		// carries both.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(requestParams.toJson());
		
		if( storedParams!=null ){ 
			jsonArray.put(storedParams.toJson());
		}
		
		try {
			SystemUtils.recordTime((Long) null);
			int timeout = DeviceUtils.getTimeout(context);
			String resultStr = HttpSender.post( UrlUtils.getUrl("/cpi/crash"), jsonArray.toString() , "submore" , timeout);
			// An empty response counts as a failure, so the report is kept locally.
			if( TextUtils.isEmpty(resultStr) ){ 
				
				ReportUtils.saveReport(context, report);
			}else{
				JSONObject resp = new JSONObject(resultStr);
				// Only an "en" of 0 deletes the stored batch; any other code saves the new report
				// and marks the stored batch failed.
				switch ( resp.getInt("en") ) {
				case 0:

					if( storedParams!=null )
						store.deleteStored( -1 );
					break;
				default:
					
					ReportUtils.saveReport(context, report);
					if( storedParams!=null )
						store.markFailed( -1 );
					break;
				}
			} 
		}catch(Exception e){ 
			// Parse errors and a missing "en" key land here too, so the report is saved before the
			// error is posted.
			ReportUtils.saveReport(context, report);
			reportException(e);
		}finally {	
			// Runs on every path, so a reportSync caller is released even when the upload throws.
			reported = true;
		}
		
	}
	
	
	public static TestinUncaughtExceptionHandler testinHandler;
	
	/**
	 * Sends only when on Wi-Fi or when Wi-Fi-only reporting is off, and only when the network is
	 * available; it uses AgentConfig.context rather than this instance's context, and any
	 * exception is dropped so the call never throws.
	 */
	public static void reportException(Exception e){
		try {
			if( SystemUtils.isWifi() || !AgentConfig.config.isReportOnlyWifi() ){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("et", SystemUtils.getStackTrace(e));
				String error = jsonObject.toString();
				
				if( UrlUtils.isNetworkAvailable( AgentConfig.context ) ){
					HttpSender.post(  UrlUtils.getUrl("/cpi/crash"), error , "sdkcatch" , 30000);
				}
			}
		} catch (Exception ignored) { }
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Once a report has already been made, a further uncaught exception kills the process
		// instead of reporting again.
		if(reported){
			Process.killProcess(Process.myPid());
		}else{
			// Uses type 0, the stack trace as the title and an empty detail; blocks until the
			// worker sets reported.
			reportSync(0, SystemUtils.getStackTrace(throwable), "");
		}
		
		if( testinHandler != null ){
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				reportException(e);
			}
			testinHandler.testinUncaughtException();
		}else{
			if (defaultHandler != null){
				defaultHandler.uncaughtException(thread, throwable);
			}
		}
	}
	
	/**
	 * A null context only posts an error and returns at once. Otherwise it starts a ReportThread
	 * and checks reported every 1 ms, returning only once that flag is true; because the flag is
	 * never cleared, a later call returns as soon as it is checked.
	 */
	public void reportSync( int reportType ,String title ,String detail ){
		if( context == null ){
			reportException( new Exception( "mContext is null" ) );
		}else{
			SystemUtils.recordTime((Long) null);
			new ReportThread( this, reportType, title, detail ).start();
			while(true){
				if(reported){
					break;
				}else{
					try {
						Thread.sleep(1);
					} catch (Exception e) {
						reportException(e);
					}
				}
			}
		}
	}
	
	/**
	 * Fire-and-forget: it does not wait on reported.
	 */
	public void reportAsync( int type ,String title ,String detail ){
		if( context != null && !disabled ){
			SystemUtils.recordTime((Long) null);
			new AsyncReportThread( this, type, title, detail ).start();
		}
	}
}
