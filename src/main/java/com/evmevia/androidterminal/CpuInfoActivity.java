/*
 * Shows live CPU usage and the one-, five- and fifteen-minute load averages, fed by CpuService.
 * onCreate starts the service, registers a receiver for its broadcasts and wires the buttons.
 * onResume asks the service to run its usage loop, and onDestroy stops it. On each usage
 * broadcast, while runstate is true, the receiver reads the usage percentage the service stored in
 * shared preferences and reads /proc/loadavg itself. It then posts the text and progress-bar
 * updates through two main-thread handlers.
 */
package com.evmevia.androidterminal;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.cpu.CpuIntentVar;
import com.linxborg.librarymanager.cpu.CpuManagerPrefVar;
import com.linxborg.librarymanager.terminal.TerminalManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuInfoActivity  extends ActivityBaseF{
	 public LinearLayout adslot;
	public float cpuGaugeDefaultAngleDegree=80;
	public RotateAnimation rotateleft,rotateright;
	public Animation animonoff,animclose,pushright,pushleft,animontouchonoff,animtouchclose;
	
	
/**
 * Created and registered in onCreate and unregistered in onDestroy, so it is live for the whole
 * lifetime of the activity, paused or not.
 */
public CpuActivityBroadcastReceiver cpuActivityBroadcastReceiver;
	public IntentFilter filterCpuActivityBroadcastReceiever;;
	
	public LinearLayout linear_layout;
	public RelativeLayout gauge_rel_lay;
	public NotificationManager mNotificationManagerCpu;
	public NotificationManager mNotificationManagerBattery;
	public NotificationManager mNotificationManagerBatteryTemp;
	/**
	 * Three distinct notification ids, 1 to 3, one per kind of notification.
	 */
	public static final int CPU_NOTIFICATION_ID=1;
	 public static final int BATTERY_NOTIFICATION_ID=2;
	 public static final int BATTERY_TEMP_NOTIFICATION_ID=3;
	
	
	
	  
	  Activity activity;
	Animation buttonanimation;
	/**
	 * Shared preferences carry data both ways: the service writes CpuManagerPrefVar.CPU_USAGE, and
	 * this activity writes IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED.
	 */
	public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Both handlers are built while the activity is constructed on the main thread, so their
     * posted runnables run on the UI thread.
     */
    public Handler handler=new Handler();
    public Handler handler1=new Handler();
    public Button show_cpugauge_button;
    public Button show_batterygauge_button;
    public	Button close_cpu_guage_activity;
	public int vis=View.GONE;
	 String apppagetag="AndroidTerminalCpuInfoVC28";
	    Button on,off,cputest,androidterminal,slow,normal,fast;
	    public Button get_widget_button;
	    public Button show_hide_settings_button;
	    ProgressBar	progresscpuusage,progresscpuloadone,progresscpuloadthree,
	    progresscpuloadtwo;
	    TextView 	cpuusage;
	    TextView cpuloadavg;
	    TextView lastonemin;
	    TextView lastfivemins;
	    TextView lastfteenmins;
	    
	  
	    Pattern p1,patternCpuDigit,patternUserStr;
	    Matcher m2,matcher1,matcherCpuDigit,matcherUserStr;
	    public String strCommandTop="";
	    WebView webview;
	    public int CPU_USAGE;
	    
	     
	    Process p,processCommandTop;
	    Pattern p2;
	    ArrayList <String> shell;
	    ArrayList <String> shell1;
	    StringBuilder IndexBuilder;
	    BufferedReader 
	    brCommandTop;
	    
	    InputStreamReader 
	    isrCommandTop;
	    FrameLayout frame;
	    BufferedReader stdInput;
	    BufferedReader stdError;
	    
	    String ns = Context.NOTIFICATION_SERVICE;
	    int count=0;
	    String string="";
	    String s1="";
	   
	    InputStreamReader isr;
	    float cpun1=0,cpun2=0,cputtl=0;
	     float cpucurrent=0;
	    /**
	     * Whitespace-split fields of /proc/loadavg, written by showCpuAvg. The posted runnable
	     * reads this field when it runs, not when it was posted, so a newer call may have replaced
	     * it by then.
	     */
	    String[] myarray;
	    float x=50;
	   
	   
	 
	    
	
	     
	    /**
	     * Gates the receiver. While false, incoming usage broadcasts leave every field as it is.
	     */
	    boolean runstate=true;
	    boolean slowstate=false;
	    boolean normalstate=true;
	    boolean faststate=false;
	    int refreshrate=2000;
	    
	    
	    public SeekBar refresh_seek_bar;
		public TextView refresh_cpu_text_view;
		public CheckBox cpu_usage_notification_checkbox;
		public CheckBox battery_usage_notification_checkbox;
		public CheckBox battery_temp_notification_checkbox;
		public CheckBox run_service_background_checkbox;
		public Spinner battery_temp_type_spinner;

	  
	    
	    
   @Override public void onResume(){
	   
	   
	   super.onResume();
	    // Runs on every resume. If the service is already running, startService hands it another
	    // onStartCommand instead of creating a second instance.
	    startServiceCpuUsageLoop();
	    // Leaving for another screen clears runstate; coming back shows the samples again unless
	    // Off is selected.
	    runstate = on.getCurrentTextColor() == getResources().getColor(R.color.white);
	    
	    // The slot comes from findViewById in onCreate and is null if the layout has no adslot
	    // view.
	    if(this.adslot != null)
		addAdView(this.adslot);
	    

	   Log.e("CpuInfoActivity-ON RESUME","=========");
	   
	   }
   /**
    * Only the ad is removed here. The service loop and runstate are untouched, so broadcasts keep
    * arriving and updating the hidden views while paused.
    */
   @Override public void onPause(){
	   
	   super.onPause();
	   
	   if(this.adslot != null)
	   removeAdView(this.adslot);
	   
		  Log.e("CpuGaugeActivity-ON PAUSE","=========") ;
	   }
   
   @Override 
   public void onStop(){
	   Log.e("CpuInfoActivity-ON STOP","=========");
	   super.onStop();
	  }

   @Override
   public void onStart() {
	   Log.e("CpuInfoActivity-ON START","=========");
	   super.onStart();
	 
	}
   
   @Override
   public void onDestroy()
   {
       super.onDestroy();
	   
       
       
      Log.e("CpuInfoActivity-DESTROY","=========");
       
       // Clears the preference flag and stops the service before the receiver goes away.
       activityFinishControl();
     
       // Matches the registerReceiver in onCreate. Android throws IllegalArgumentException if the
       // receiver was never registered.
       unregisterReceiver(cpuActivityBroadcastReceiver);
      
       
      
   }
   @Override public void onRestart(){
	   
	   
	   
	   super.onRestart();
	   
	   Log.e("CpuGaugeActivity-ON RESTART","=========") ;
	   }
   
   
   @Override public void onCreate(Bundle savedInstanceState) {

	   
	   super.setBaseAppVar(new AppVar("CommandListActivity"));
       super.onCreate(savedInstanceState);
       activity=this;
       
       setContentView(R.layout.cpuinfo);
       adslot=(LinearLayout)findViewById(R.id.adslot);
        
        
       
        menuEnabled=false;
	   
       
       
       
       
       //launch cpu manager service
       
       startService(new Intent(activity, CpuService.class));
       
       
       //SHARED PREFERENCES INIT
       
       prefs=PreferenceManager.getDefaultSharedPreferences(this);
       // commit writes synchronously, so other readers see the flag change as soon as it returns.
       editor=prefs.edit();
       
       
       //Cpu manager init broadcast receiever
	     
	     cpuActivityBroadcastReceiver=new CpuActivityBroadcastReceiver();   
           
	     // Only broadcasts whose action is in this filter reach the receiver, so
	     // intent.getAction() in onReceive is never null.
	     filterCpuActivityBroadcastReceiever=new IntentFilter();
           
           filterCpuActivityBroadcastReceiever.addAction(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE);
           // This action is registered, but onReceive does nothing for it except the shared log
           // line.
           filterCpuActivityBroadcastReceiever.addAction(CpuIntentVar.ON_CPU_MANAGER_INIT_COMPLETED);
           
           
           // Registered without a handler, so onReceive runs on the main thread. showCpuAvg
           // therefore reads /proc/loadavg on the UI thread.
           registerReceiver(cpuActivityBroadcastReceiver, filterCpuActivityBroadcastReceiever);
       
       
       
       
        
        
        buttonanimation=AnimationUtils.loadAnimation(getApplication().getApplicationContext(),
				  		  				     R.anim.buttonanimation);
        
         
        
             
       
       //PROGRESS
       
       progresscpuusage=(ProgressBar)findViewById(R.id.progresscpuusage);
       
       setProgress(progresscpuusage.getProgress()*100);
       progresscpuloadone=(ProgressBar)findViewById(R.id.progresscpuloadone);
       setProgress(progresscpuloadone.getProgress()*100);
       progresscpuloadtwo=(ProgressBar)findViewById(R.id.progresscpuloadtwo);
       setProgress(progresscpuloadtwo.getProgress()*100);
       progresscpuloadthree=(ProgressBar)findViewById(R.id.progresscpuloadthree);
       setProgress(progresscpuloadthree.getProgress()*100);
       
       //PROGRESS END
       
       
       shell=new ArrayList<String>();
       shell1=new ArrayList<String>();
       on=(Button)findViewById(R.id.On);
       off=(Button)findViewById(R.id.Off);
       slow=(Button)findViewById(R.id.slow);
       normal=(Button)findViewById(R.id.normal);
       cputest=(Button)findViewById(R.id.cputest);
       androidterminal=(Button)findViewById(R.id.androidterminal);
       fast=(Button)findViewById(R.id.fast);
       
       
       cpuusage=(TextView)findViewById(R.id.cpuusage);
       cpuloadavg=(TextView)findViewById(R.id.cpuloadavg);
       lastonemin=(TextView)findViewById(R.id.lastonemin);
       lastfivemins=(TextView)findViewById(R.id.lastfivemins);
       lastfteenmins=(TextView)findViewById(R.id.lastfteenmins);
      
       
       patternCpuDigit=Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE | Pattern.COMMENTS);
       patternUserStr  =Pattern.compile("User", Pattern.CASE_INSENSITIVE | Pattern.COMMENTS);
      
       
     
       
       // Set true on create and set false in activityFinishControl, so the flag tracks whether
       // this screen exists.
       editor.putBoolean(PrefVar.IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED, true);
        		editor.commit();
        
        
        
       // On and Off switch runstate, which the receiver checks, and the colours. The service loop
       // keeps running either way.
       on.setOnClickListener(new View.OnClickListener(){

		public void onClick(View v) {
			
			  buttonanimation.reset();
			   
			   on.clearAnimation();
			   on.startAnimation(buttonanimation);
			 
			 // Resets the field. The displayed value comes from preferences on the next broadcast,
			 // not from CPU_USAGE.
			 CPU_USAGE=0;
			 Resources reson = getResources();
			
			 // Text and bars are not refreshed here; they fill in on the next usage broadcast.
			 runstate=true;
			 on.setTextColor(reson.getColor(R.color.white));
			 off.setTextColor(reson.getColor(R.color.gray));
			 
			 cpuusage.setTextColor(reson.getColor(R.color.yellow));
			 lastonemin.setTextColor(reson.getColor(R.color.yellow));
			 lastfivemins.setTextColor(reson.getColor(R.color.yellow));
			 lastfteenmins.setTextColor(reson.getColor(R.color.yellow));
			 
		}});
        
        off.setOnClickListener(new View.OnClickListener(){

 		public void onClick(View v) {
 			
 			  buttonanimation.reset();
			   
			   off.clearAnimation();
			   off.startAnimation(buttonanimation);
 			// The zeros written below stay on screen because the receiver skips all updates while
 			// runstate is false.
 			runstate=false;
 		   Resources resoff = getResources();
 			
 			
 			on.setTextColor(resoff.getColor(R.color.gray));
 			
 			off.setTextColor(resoff.getColor(R.color.white));
 			// Off shows zeros in every field, and the receiver leaves them while runstate is false.
 			cpuusage.setText("Cpu :0.0%");
 			
 			progresscpuusage.setProgress(0);
 			lastonemin.setText("Last 1 min :0.0%");
 			lastfivemins.setText("Last 5 mins :0.0%");
 			lastfteenmins.setText("Last 15 mins :0.0%");
 			progresscpuloadone.setProgress(0);
		     progresscpuloadtwo.setProgress(0);
		     progresscpuloadthree.setProgress(0);
		    
		     
		     cpuusage.setTextColor(resoff.getColor(R.color.gray));
			 lastonemin.setTextColor(resoff.getColor(R.color.gray));
			 lastfivemins.setTextColor(resoff.getColor(R.color.gray));
			 lastfteenmins.setTextColor(resoff.getColor(R.color.gray));
			 
			 
			 CPU_USAGE=0;
 			
 		}});
        
                // The speed buttons only swap background colours. The shown handlers change
                // neither refreshrate nor the service.
                slow.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						  buttonanimation.reset();
						   
						   slow.clearAnimation();
						   slow.startAnimation(buttonanimation);
						Resources resslow = getResources();	
						slow.setBackgroundColor(resslow.getColor(R.color.bluebuttonactive));
						normal.setBackgroundColor(resslow.getColor(R.color.bluebuttoninactive));
						fast.setBackgroundColor(resslow.getColor(R.color.bluebuttoninactive));
						 }});
                
                
                normal.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						
						 buttonanimation.reset();
						   
						   normal.clearAnimation();
						   normal.startAnimation(buttonanimation);
						Resources resnormal = getResources();	
						normal.setBackgroundColor(resnormal.getColor(R.color.bluebuttonactive));
						slow.setBackgroundColor(resnormal.getColor(R.color.bluebuttoninactive));
						fast.setBackgroundColor(resnormal.getColor(R.color.bluebuttoninactive));
						 }});
                
                fast.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						
						 buttonanimation.reset();
						   
						   fast.clearAnimation();
						   fast.startAnimation(buttonanimation);
						Resources resfast = getResources();	
						fast.setBackgroundColor(resfast.getColor(R.color.bluebuttonactive));
						normal.setBackgroundColor(resfast.getColor(R.color.bluebuttoninactive));
						slow.setBackgroundColor(resfast.getColor(R.color.bluebuttoninactive));
						 }});
	
                cputest.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						
						
						if(cputest != null &&  
	   							buttonanimation != null){
	   							
	   							
	   							buttonanimation.reset();
	   							cputest.clearAnimation();
	   							cputest.startAnimation(buttonanimation);
	   							
	   							
	   							
						}
						
						// Stops updates while the benchmark screen is in front. onResume restores
						// runstate from the On button's colour on return.
						runstate=false;
	   					Intent startcputest = new Intent(CpuInfoActivity.this,
	   																		PhoneCpuBenchmarkActivity.class);
	   										
	   										startActivity(startcputest);
	   					
						
						  }});
                
                androidterminal.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						
						
						if(androidterminal != null &&  
	   							buttonanimation != null){
	   							
	   							
	   							buttonanimation.reset();
	   							androidterminal.clearAnimation();
	   							androidterminal.startAnimation(buttonanimation);
	   							
	   							
	   							
						}
						
						// runstate is cleared, and then finish() destroys this activity. onDestroy
						// then stops the service loop and unregisters the receiver.
						runstate=false;
	   					Intent startterminal = new Intent(CpuInfoActivity.this,
	   																		LinxTerminalActivity.class);
	   										
	   										startActivity(startterminal);
	   										finish();
						
						  }});
           
     }
        
// END ON CREATE METHOD        
        
        
        
 
        
    
             
           
        
    public void startServiceCpuUsageLoop(){
    	   
    	   Intent serviceIntent =new Intent(CpuInfoActivity.this,CpuService.class);
           
           
           // The extra tells CpuService which loop command to act on. The same extra key is used
           // by stopServiceCpuUsageLoop.
           serviceIntent.putExtra(CpuGaugeVar.serviceCommandExtraString, CpuGaugeVar.serviceCommandStartCpuUsageLoop);
           
          startService(serviceIntent);
    }
    
   public void stopServiceCpuUsageLoop(){
    	
    	
    	
    	Intent serviceIntent =new Intent(CpuInfoActivity.this,CpuService.class);
        
        serviceIntent.putExtra(CpuGaugeVar.serviceCommandExtraString, CpuGaugeVar.serviceCommandStopCpuUsageLoop);
        
        // stopService ends the whole service matched by the intent's component, whatever extras
        // the intent carries.
        stopService(serviceIntent);
 }
   
   
  
   
/**
 * Called from onDestroy, so it runs once per activity instance.
 */
public void activityFinishControl(){
	   
       editor.putBoolean(PrefVar.IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED, false);
       editor.commit();
       
       stopServiceCpuUsageLoop();
   }
   
   
   
public void  setCpuUsageText() {
	   
	   
	   // Posting lets both widgets update together on the UI thread. Exceptions are swallowed, so
	   // a failed update leaves the old values.
	   handler.post(new Runnable(){
		   
		   @Override
		   public void run(){
			   
			   try{

				  // Text and bar read the same key separately. Example: a stored 37 shows "Cpu
				  // :37%" and sets the bar to 37.
				  cpuusage.setText("Cpu :"+prefs.getInt(CpuManagerPrefVar.CPU_USAGE,0)+"%");
	 		      
				   progresscpuusage.setProgress(prefs.getInt(CpuManagerPrefVar.CPU_USAGE,0));
			   }
			   catch(Exception e){
				   
				   
			   }

		   }
		   
		 });
      
  }

/**
 * Called by the receiver on each usage broadcast. It reads the load file synchronously and defers
 * the widget updates to handler1. Any exception in the reading part is caught and dropped, leaving
 * the previous values on screen.
 */
public void showCpuAvg(){
	

try
	{
	int i=0;
	string="";
	s1="";
	shell=new ArrayList<String>();
	shell1=new ArrayList<String>();
	
	 // The second argument 200 is passed as given to TerminalManager. A null result skips all
	 // updates for this broadcast.
	 String resultString =TerminalManager.getStringFromTerminalFilePath("/proc/loadavg",200);
     
  
   if(resultString != null){
	   
	   // /proc/loadavg lists the three load averages first, so fields 0, 1 and 2 are the 1-, 5-
	   // and 15-minute values.
	   myarray =resultString.split("\\s");
	   
	  
		 
		  // Only indices 0 to 2 add entries to shell. Index 3 is tested but adds nothing, and a
		  // value like "1/234" fails the decimal pattern anyway.
		  for(i=0;i<4;i++)
		  {
			  
		    // The pattern needs one to three digits, a dot, and one to three digits: "0.12" and
		    // "12.50" match, "1234.5" does not.
		    if(myarray != null && myarray.length > 2 && myarray[i].matches("[\\d]{1,3}[.][\\d]{1,3}"))
		  {
			  if(i==0)
			 shell.add("Last 1 min :%"+myarray[i]+"\n");
			  if(i==1)
				shell.add("Last 5 mins :%"+myarray[i]+"\n")  ;
		     if(i==2)
		  shell.add("Last 15 mins :%"+myarray[i]+"\n");
		  
		  }
		  }
		  
		  
		  // The text views below are set from myarray directly, whether or not a field passed the
		  // pattern check above.
		  handler1.post(new Runnable(){
			  
			  public void run(){
				  
				  try{
					  
					  // A length above 2 guarantees indices 0 to 2 exist, so the three setText
					  // calls cannot go out of range.
					  if(myarray != null && myarray.length > 2){
						  
						  				  
						 lastonemin.setText("Last 1 min :"+myarray[0]+"%");
						 lastfivemins.setText("Last 5 mins :"+myarray[1]+"%");
					
						 lastfteenmins.setText("Last 15 mins :"+myarray[2]+"%");
						  
						 
						 
						  // Each load value is offset by 10 and truncated. For example, "0.56"
						  // becomes 10.56 and then 10, and "2.30" becomes 12.30 and then 12. A
						  // non-numeric field makes Float.valueOf throw, which is caught after the
						  // texts were already set.
						  int one=(int) (Float.valueOf(myarray[0]) +10);
						  int two=(int) (Float.valueOf(myarray[1]) +10);
						  int three=(int) (Float.valueOf(myarray[2]) +10);
						  
						  progresscpuloadone.setProgress(one);
						  progresscpuloadtwo.setProgress(two);
						  progresscpuloadthree.setProgress(three);
						
						 // shell is only filled and cleared, and showCpuAvg also replaces it with
						 // a new list on each call.
						 shell.clear();
						  
					  }

				
				  }
				  catch(Exception e){
					  

				 		         e.printStackTrace();
					  
				  }
				  
			  }
			  
		  });
  	
	  		}
 	   }
    
   
   	catch(RuntimeException e)
   	{
   		
   	}
   	
	catch(Exception e)
	{
		
	}
	
}
    
    
    
  /**
   * Inner class, so it reads runstate and calls the display methods of its enclosing activity
   * directly.
   */
  public  class CpuActivityBroadcastReceiver extends BroadcastReceiver {

    	public void onReceive(Context context, Intent intent) {
	
    		String action = intent.getAction();
    		
    		// runstate is checked first, so Off or a visit to another screen blocks updates for
    		// every broadcast until runstate is set true again.
    		if (runstate && action.equalsIgnoreCase(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE)) {
    		    
   
    			 setCpuUsageText();
    			 showCpuAvg();
    			 
    			
    		}
    		
    		// Logged for every broadcast that arrives, whatever its action and whether or not the
    		// update ran.
    		Log.e("Cpu Manager Init completed START ADS NOW","===============");
                      
    	}
    }

    


         
            
}
