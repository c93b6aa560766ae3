/*
 * Runs the tools screen: a root check, a scan for package files on the storage folders, upgrade
 * and email prompts, and a button back to the terminal. onCreate starts a TerminalManager process,
 * wires the buttons and starts a memory refresh on a worker thread. The refresh reports back
 * through onRefreshMemoryInfoCompleted, which lists each chosen folder with an ls command, keeps
 * the names ending in .apk, and then posts a new list adapter. Worker threads and the UI share
 * state through fields such as checksulocation and packageinstallerlist, and all dialogs, toasts
 * and adapter changes are posted through handler. The terminal process must exist before any
 * command is sent, and onDestroy stops it.
 */
package com.evmevia.androidterminal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.AnimationManager;
import com.linxborg.librarymanager.L;
import com.linxborg.librarymanager.memory.MemoryInfoManager;
import com.linxborg.librarymanager.memory.MemoryInfoManagerListener;
import com.linxborg.librarymanager.terminal.TerminalManager;

import java.io.File;
import java.util.ArrayList;

public class ToolsActivity extends ActivityBaseF implements MemoryInfoManagerListener{
	

/*
			Persistant variables
			
*/	
	public static String TAG = "ToolsActivity";

	public LayoutInflater inflater; //view layout inflater
	 
	public View menu;
	
	public Activity thisActivity;
	
	/**
	 * Created along with the activity, so it is bound to the main thread's looper; work started on
	 * other threads posts its dialogs, toasts and adapter changes here.
	 */
	public Handler handler = new Handler();
	
	

	/**
	 * One terminal process for each activity, created in onCreate and stopped in onDestroy;
	 * getSuLocation and detectApkFileInFolder send their ls commands through it.
	 */
	public TerminalManager terminalManager;
	public AnimationManager animationManager;	
	public MemoryInfoManager memoryInfoManager;
	
	public RelativeLayout memoryLayout;
	public LinearLayout linearLayout;
	
	public LinearLayout adslot;	
	
    public Drawable transparent;  

    

	public Button checksu;
	public LinearLayout settingslayout;

	public Button packageinstaller;

    public Button closesettings;

    public Button mail;
    public Button gopro;
	public Button logfile;
    public TextView checksutextarea;
    /**
     * Written on the worker thread in getSuLocation, then read by the runnable that
     * checkSuLocation posts after that write.
     */
    public String checksulocation = "";
    
	public Process psdcard;
	
	public ListView packageInstallerListView;
	public ArrayAdapter<String> packageInstallerListViewAdapter;
	/**
	 * Holds full paths of the package files found; it is replaced on each refresh, and setListView
	 * wraps whichever list is current at the time its runnable runs.
	 */
	public ArrayList<String> packageinstallerlist;
	
	public ArrayList<String> singleCommandLsSdcardResultArray = new ArrayList<String>();
	public ArrayList<String> singleCommandLsSystemResultArray = new ArrayList<String>();
	
	public WebView webview;
	
	public String ENABLE_LOGGING_FEATURE_DIALOG_MESSAGE="Would you like to enable logging command outputs on SDCARD?";
	public String ENABLE_ATTACH_EMAIL_FEATURE_DIALOG_MESSAGE="Would you like to attach this file and send email?";

	public boolean LOG_ENABLED = false;

		
	
	
/*
		Called once Activity is destroyed once finished to release resources
		
*/	
	@Override
	 public void onDestroy() 
	    { 
	        super.onDestroy();
	        
	        if(terminalManager!=null){
	        	// Ends the process started in onCreate, so it does not outlive the activity.
	        	terminalManager.stopTerminalProcess();
	        }
	    } // End of onDestroy()
		
		
		@Override
		public void onResume() {
			super.onResume();
			// findViewById returns null when the layout has no such view, so the ad calls are
			// skipped in that case.
			if(adslot!=null){
				addAdView(adslot);
			}
		}

		@Override
		public void onPause() {
			super.onPause();
			if(adslot!=null){
			removeAdView(adslot);
			}
		}

		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.setBaseAppVar(new AppVar("ToolsActivity"));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_layout);

		
        
        adslot =(LinearLayout) findViewById(R.id.adslot);

        
        menuEnabled = false;
		
		thisActivity = this;
		animationManager = new AnimationManager(thisActivity);

		memoryInfoManager = new MemoryInfoManager(thisActivity);
		// The listener is registered before the first refresh starts, so the completion callback
		// reaches this activity.
		memoryInfoManager.setmemoryInfoManagerListener(this);
	    
	    
	    terminalManager = new TerminalManager(thisActivity);
	    
		
		  // This must come before any command; the startup scan started just below and both button
		  // checks depend on the running process.
		  terminalManager.createTerminalProcess();
		  
		  
		closesettings = (Button) findViewById(R.id.closesettings);

		checksu = (Button) findViewById(R.id.checksu);

		packageinstaller = (Button) findViewById(R.id.packageinstaller);

		mail=(Button) findViewById(R.id.mail);
		gopro=(Button) findViewById(R.id.gopro);
		logfile=(Button) findViewById(R.id.logfile);
        
        packageInstallerListView = (ListView)findViewById(R.id.packageinstallerlistview);
        // Created here so the list is never null, even before the first refresh replaces it.
        packageinstallerlist = new ArrayList<String>();
        
        /*
		 
		 
		 	SETTINGS BUTTONS

		 
		 
		 
		 */
     
		  
		    checkAvailableSdcardsAndPaths();

				closesettings.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						animationManager.animate(closesettings,AnimationManager.quick_fade_anim);

				

						Intent startterminal = new Intent(ToolsActivity.this,LinxTerminalActivity.class);
						startActivity(startterminal);
						// Finishing this activity after starting the terminal means going back
						// from the terminal does not return to this screen.
						finish();
					
					}

			     });
				
			
				checksu.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						animationManager.animate(checksu,AnimationManager.quick_fade_anim);
						

						checkSuLocation();

						}

			     });
				
				
			
				packageinstaller.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						animationManager.animate(packageinstaller,AnimationManager.quick_fade_anim);
						
						// Reruns the refresh and scan; because each completion builds a new list,
						// repeated taps do not list the same file twice.
						checkAvailableSdcardsAndPaths();
				
					}

			     });
			   
				
				
				mail.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
					final String email="support@mail.example";
					// Sends a plain text share intent with an empty body and a fixed subject; the
					// chooser lets the user pick the email app.
					Intent it = new Intent(Intent.ACTION_SEND);
					   String[] tos={email};
					    it.putExtra(Intent.EXTRA_EMAIL, tos);
					    it.putExtra(Intent.EXTRA_TEXT, "");
					    it.putExtra(Intent.EXTRA_SUBJECT, "Report Android Terminal");
					    it.setType("text/plain");

					    startActivity(Intent.createChooser(it, "Choose Email Client"));
					}

			     });
				
				logfile.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						animationManager.animate(logfile,AnimationManager.quick_fade_anim);
						
						
					    // This button only opens the upgrade dialog; LOG_ENABLED is not changed
					    // anywhere in this class.
					    launchGoProDialog(ENABLE_LOGGING_FEATURE_DIALOG_MESSAGE);

					}

			     });
				
				
				// Each item is a full path built in detectApkFileInFolder, which the options
				// dialog later uses as the file to install.
				packageInstallerListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			        @Override
			        public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
			        	
			        	   // Read from the list on screen; a scan that is under way fills a new list.
			        	   launchListOptionsDialog((String) parent.getItemAtPosition(position));
			        }

			    });
				
				
				gopro.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {

		      				Intent marketIntent = new Intent(
		                            Intent.ACTION_VIEW,
		                            Uri.parse("http://market.android.com/details?id=com.example.androidterminalpro"));
		                // Any exception from startActivity, such as no app able to open the link,
		                // is ignored, and the toast below is shown either way.
		                try {
		                    startActivity(marketIntent);
		                } catch (Exception e) {}

		      			   Toast.makeText(ToolsActivity.this,"GOING TO MARKET...",Toast.LENGTH_SHORT).show();			

					}

			     });
				 
	}// ON CREATE ENDS
	

	/**
	 * Yes opens the store page with ACTION_VIEW and No only dismisses. setCancelable is called
	 * twice, and the later true wins, so the back key also closes the dialog.
	 */
	public void launchGoProDialog(String dialogMessage){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		       .setTitle("GO PRO")
		       .setMessage(dialogMessage)
		       .setCancelable(true)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {

		        		Intent marketIntentGoPro = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.example.androidterminalpro"));
				        startActivity(marketIntentGoPro);

		        		dialog.dismiss();

					
		           }
		       }).setNeutralButton("No", new DialogInterface.OnClickListener(){
				        @Override
				public void onClick(DialogInterface dialog, int id) {
				        						dialog.dismiss();
				         }
				});

		AlertDialog alert = builder.create();
		 alert.show();


	}
	

	/**
	 * The dialog has a single Close button that only dismisses it. As in launchGoProDialog, the
	 * second setCancelable(true) overrides the first call.
	 */
	public void launchCheckSuDialog(String dialogMessage){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		       .setTitle("ROOT INFORMATION")
		       .setMessage(dialogMessage)
		       .setCancelable(true)
		       .setPositiveButton("Close", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {

		        		dialog.dismiss();
					
		           }
		       });


		AlertDialog alert = builder.create();
		 alert.show();


	} // launchCheckSuDialog ENDS
	

	/**
	 * The path is final because the Install listener captures it. Attach only leads to the upgrade
	 * dialog, and Install hands a file URI with the package MIME type to the system viewer.
	 */
	public void launchListOptionsDialog(final String fileLocationPath){
		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true)
			       .setTitle("APK FILES")
			       .setMessage("Select File Option")
			       .setPositiveButton("Attach and send email", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
					    
			   				launchGoProDialog(ENABLE_ATTACH_EMAIL_FEATURE_DIALOG_MESSAGE);
			        		dialog.dismiss();

						
			           }
			       }).setNeutralButton("Install", new DialogInterface.OnClickListener(){
					        @Override
					public void onClick(DialogInterface dialog, int id) {
										               Intent intent = new Intent(Intent.ACTION_VIEW);
										               intent.setDataAndType(Uri.fromFile(new File(fileLocationPath)), "application/vnd.android.package-archive");
										               startActivity(intent);
										               
										               
										               dialog.dismiss();
					}
					});

			AlertDialog alert = builder.create();
			 alert.show();


		} // launchListOptionsDialog ENDS
	
	/**
	 * The terminal call returns only after its output has been read, so it runs on a new thread,
	 * and the dialog is then posted back to the main thread.
	 */
	public void checkSuLocation(){
		 		
		Thread t = new Thread(new Runnable(){public void run(){
			
			getSuLocation();

			// show the result on the UI thread
			handler.post(new Runnable() {public void run() {
					
					launchCheckSuDialog(checksulocation);

	    }});


		}});

		
		t.start();

		
    	
	}// checkSuLocation ENDS
	

	public void getSuLocation(){
		// Reset so the fallback text below applies when no "su" entry is seen. If the command
		// throws, the dialog shows the error.
		checksulocation = "";
		
  	try {

  		// The trailing newline ends the command as if it had been typed in the terminal; 1000 is
  		// passed as the second argument.
  		singleCommandLsSystemResultArray = terminalManager.getSingleCommandInputReadingArrayList("ls /system/bin/\n", 1000);

			for(String resultString :singleCommandLsSystemResultArray){

				// Trimming lets an entry such as "su\r" match, while the exact comparison keeps
				// names like "su.bak" from matching.
				if(resultString.trim().equals("su")){
					
					checksulocation = "Found SU file located in /system/bin/ Your phone seems to be rooted";
					
				}

			}
			
			if(checksulocation.equals("")){

				checksulocation = "No SU file found in /system/bin/ Probably your phone is not rooted";
				
				
			}

        } 
        catch (Exception e) {
            e.printStackTrace();
            checksulocation = "Could not check for the SU file: " + e;
        }

    	
	}// getSuLocation ENDS
	

	/**
	 * The refresh runs off the main thread, and its result arrives through
	 * onRefreshMemoryInfoCompleted, not as a return value.
	 */
	public void checkAvailableSdcardsAndPaths(){
				
		Thread t = new Thread(new Runnable(){public void run(){
		
		memoryInfoManager.refreshMemoryInfo();

		}});
		
		t.start();
		
	}//USED TO CHECK AVAILABLE FOLDERS ON SDCARDS ENDS
	
	


	public void detectApkFileInFolder(final String folderLocation){

    	try {
    		// For example, if the internal folder added 3 entries and the external folder adds
    		// none, the size stays at 3 and the "not found" toast names the external folder.
    		int listedBefore = packageinstallerlist.size();
    		// Only the top level of the folder is listed. The path is sent with no quoting, so the
    		// command receives it exactly as it was given.
    		singleCommandLsSdcardResultArray = terminalManager.getSingleCommandInputReadingArrayList("ls "+folderLocation+"\n", 2000);

   	    		Log.i("=="+singleCommandLsSdcardResultArray.size(),"=========");

				for(String resultString :singleCommandLsSdcardResultArray){

					Log.i("resultSTring"+resultString,singleCommandLsSdcardResultArray.size()+"=========");

					// The match is case-sensitive, so "APP.APK" is not listed. A listed entry "
					// app.apk " in folder "/sdcard " becomes "/sdcard/app.apk".
					if(resultString.trim().endsWith(".apk")){

						packageinstallerlist.add(folderLocation.trim()+"/"+resultString.trim());
						L.log(TAG,LOG_ENABLED,"apk file path"+resultString.trim());
						
					}
					
				}


				// The list spans every folder scanned in this refresh, so only the entries added
				// for this folder count.
				if(packageinstallerlist.size() == listedBefore){
					handler.post(new Runnable() {public void run() {

						   Toast.makeText(thisActivity,"NO ANDROID APPLICATION FILE(.APK) FOUND IN "+folderLocation+" ROOT FOLDER",Toast.LENGTH_SHORT).show();

						   
						   }});

			}else{

				handler.post(new Runnable() {public void run() {

			
				   Toast.makeText(thisActivity,"FOUND ANDROID APPLICATION FILE(.APK) IN "+folderLocation+" ROOT FOLDER >>CLICK TO INSTALL PACKAGES",Toast.LENGTH_LONG).show();
			
				   
				   
				   }});
				
			}

		   
	        } 
        catch (Exception e) {
            // On failure no toast is shown, and the list keeps any entries already added for
            // earlier folders.
            e.printStackTrace();
        }

    	
	}// detectApkFileInFolder ENDS
	
	

	public void setListView(){
    	// A new adapter is built each time because the list object is replaced on every refresh;
    	// notifying an old adapter would keep showing the old list.
    	handler.post(new Runnable() {public void run() {


        	 packageInstallerListViewAdapter = new ArrayAdapter<String>(thisActivity, android.R.layout.simple_list_item_1, packageinstallerlist);
        	 packageInstallerListView.setAdapter(packageInstallerListViewAdapter);

        	// tell adapter objects has been changed
        	 packageInstallerListViewAdapter.notifyDataSetChanged();
	
            
      }});
		
		
	}// setListView ENDS
	

	@Override
	public void onRefreshMemoryInfoCompleted() {

		// A new list, so that repeated refreshes, from the button or from onCreate, do not list
		// the same file twice, and the list on screen is left alone until setListView.
		packageinstallerlist = new ArrayList<String>();

		
			// Exactly one card scans only the external path; any other count, including 0, scans
			// both the internal and the external paths in turn.
			if(memoryInfoManager.NUMBER_OF_SDCARDS==1){
				detectApkFileInFolder(memoryInfoManager.EXTERNAL_SDCARD_PATH);
				  Log.e("@@@@@@@@@@@@@@ 1 sdcard"+memoryInfoManager.EXTERNAL_SDCARD_PATH,"=========");
			}else{
				  Log.e("@@@@@@@@@@@@@@ 2 or more"+memoryInfoManager.INTERNAL_SDCARD_PATH,"=========");
				  Log.e("@@@@@@@@@@@@@@ 2 or more"+memoryInfoManager.EXTERNAL_SDCARD_PATH,"=========");
				  
				detectApkFileInFolder(memoryInfoManager.INTERNAL_SDCARD_PATH);
				detectApkFileInFolder(memoryInfoManager.EXTERNAL_SDCARD_PATH);

				
			}

			// The scans above run one after another in this method, so every entry has been added
			// before the adapter is posted.
			setListView();
	
	} //USED TO CHECK AVAILABLE APP ON HOME SDCARDS ENDS

	
}//END OF toolsActivity
