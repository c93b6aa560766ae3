/*
 * Runs a foreground service that samples CPU usage and keeps a CPU notification up to date while
 * samples arrive. Start and stop commands come in as intent extras in onStartCommand, and screen
 * on and off broadcasts also stop or restart the loop. A shared-preferences flag stops a second
 * loop from being started: startCpuUsageTimerLoop clears it after starting a manager, and
 * stopCpuUsageTimerLoop sets it again. The manager class is picked by Android version, and
 * stopping follows the same version check so it matches the manager that was started.
 */
package com.evmevia.androidterminal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.linxborg.librarymanager.battery.BatteryIntentVar;
import com.linxborg.librarymanager.cpu.CpuBaseManager;
import com.linxborg.librarymanager.cpu.CpuFreeManager;
import com.linxborg.librarymanager.cpu.CpuIntentVar;
import com.linxborg.librarymanager.cpu.CpuProManager;

public class CpuService extends Service{
    public Service service;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public IntentFilter filterServiceBroadcastReceiver;
    public ServiceBroadcastReceiver serviceBroadcastReceiver;

    public NotifyManager notifyManager;

    public CpuBaseManager cpuBaseManager;

    public int notificationId = 32323;//id of the notification;
    /**
     * Set true when the loop starts and false when the notification is cancelled; usage updates
     * refresh the notification only while it is true.
     */
    public boolean canShowCpuUsageNotification = true;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        notifyManager = new NotifyManager(service);

        // Registration runs on a separate thread, so serviceBroadcastReceiver can still be null
        // briefly; onDestroy checks for null before unregistering.
        initBroadcastReceiver();
        //on a fresh service start the timerloop is not running, so allow it to be started again
        setCanStartCpuUsageTimerLoopTrue();

        // Puts the service in the foreground at once, using the notification object that
        // NotifyManager holds.
        startForeground(NotifyManager.CPU_NOTIFICATION_ID, notifyManager.notificationCpu);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing or unknown command leaves the loop as it is.
        if(intent != null) {
            String serviceCommand = intent.getStringExtra(CpuGaugeVar.serviceCommandExtraString);
            if (serviceCommand != null) {
                if (serviceCommand.equals(CpuGaugeVar.serviceCommandStartCpuUsageLoop)) {
                    startCpuUsageTimerLoop();
                } else if (serviceCommand.equals(CpuGaugeVar.serviceCommandStopCpuUsageLoop)) {
                    stopCpuUsageTimerLoop();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void initBroadcastReceiver() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                serviceBroadcastReceiver = new ServiceBroadcastReceiver();
                filterServiceBroadcastReceiver = new IntentFilter();
                filterServiceBroadcastReceiver.addAction(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE);
                filterServiceBroadcastReceiver.addAction(BatteryIntentVar.ON_BATTERY_BROADCAST_RECIEVER_BATTERY_VALUES_CHANGED);
                filterServiceBroadcastReceiver.addAction(Intent.ACTION_SCREEN_ON);
                filterServiceBroadcastReceiver.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(serviceBroadcastReceiver, filterServiceBroadcastReceiver);
            }
        }).start();
    }

    /**
     * Handles usage updates and screen changes; the battery action it is registered for matches
     * none of the branches, so nothing happens for it.
     */
    public class ServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(CpuIntentVar.ON_CPU_MANAGER_UPDATING_CPU_USAGE)) {
                //while the loop runs, show the newest model name and clock speeds in the notification
                if (canShowCpuUsageNotification) {
                    notifyManager.initCpuNotification();
                    startForeground(NotifyManager.CPU_NOTIFICATION_ID, notifyManager.notificationCpu);
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("SCREEN OFF", "=========");
                // Turning the screen off stops sampling and also cancels the notification through
                // stopCpuUsageTimerLoop.
                stopCpuUsageTimerLoop();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Both preferences default to true when never written, so a fresh install restarts
                // the loop on every screen on.
                if (prefs.getBoolean(PrefVar.IS_ACTIVITY_NOT_PAUSED_OR_DESTROYED, true)
                        || prefs.getBoolean(PrefVar.CAN_SHOW_CPU_USAGE_NOTIFICATION, true)) {
                    // Stopping first also sets the once-flag back to true, so the start call below
                    // builds a new manager instead of only broadcasting that init is complete.
                    stopCpuUsageTimerLoop();//first try to stop the timerloop if running
                    startCpuUsageTimerLoop();//then start the timerloop
                    Log.e("Activity is On||Widget On||cpu notification showing", "===========");
                }
                Log.e("SCREEN ON", "=========");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceBroadcastReceiver != null) {
            unregisterReceiver(serviceBroadcastReceiver);
        }
        //end the timerloop and allow it to be started again the next time the service runs
        stopCpuUsageTimerLoop();
        stopForeground(true);

        stopSelf();
    }

    /**
     * Re-enables notification updates before checking the flag, so they resume even when a loop is
     * already running.
     */
    public void startCpuUsageTimerLoop() {
        canShowCpuUsageNotification = true;

        if(prefs.getBoolean(PrefVar.CAN_START_CPU_USAGE_TIMER_LOOP_ONCE, true)) {
            if(isAndroidSdk40())
            {
                // On these versions the terminal process must exist before its output reader and
                // the usage loop are started.
                cpuBaseManager = new CpuFreeManager(this);
                cpuBaseManager.createTerminalProcess();
                cpuBaseManager.startCpuInputStreamReaderLoop();
                cpuBaseManager.startCpuUsageLoop();
            }
            else
            {
                cpuBaseManager = new CpuProManager(this);
                cpuBaseManager.startCpuUsageLoop();
            }


            // Written only after the manager has started, so a second start call now takes the
            // broadcast branch below.
            setCanStartCpuUsageTimerLoopFalse();
        }
        else
        {
            //the timerloop is already running, so just tell the listeners that the cpu manager is initialised
            sendBroadcast(new Intent(CpuIntentVar.ON_CPU_MANAGER_INIT_COMPLETED));
        }

    }

    public void stopCpuUsageTimerLoop() {

        cancelCpuNotification();

        // Null when no loop has been started in this service instance, for example on a screen off
        // before any start command.
        if(cpuBaseManager != null)
        {
            // Uses the same version check as the start path, so the terminal process and reader
            // are stopped only for the manager type that created them.
            if(isAndroidSdk40())
            {
                cpuBaseManager.stopTerminalProcess();
                cpuBaseManager.stopCpuUsageLoop();
                cpuBaseManager.stopCpuInputStreamReaderLoop();
            }
            else
            {
                cpuBaseManager.stopCpuUsageLoop();
            }

        }

        setCanStartCpuUsageTimerLoopTrue();
    }

    public void setCanStartCpuUsageTimerLoopTrue() {
        // commit writes synchronously, so the flag is already stored when the next start or stop
        // call reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        editor.putBoolean(PrefVar.CAN_START_CPU_USAGE_TIMER_LOOP_ONCE, true);
        editor.commit();
    }

    public void setCanStartCpuUsageTimerLoopFalse() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        editor.putBoolean(PrefVar.CAN_START_CPU_USAGE_TIMER_LOOP_ONCE, false);
        editor.commit();
    }
    public void cancelCpuNotification() {
        canShowCpuUsageNotification = false;//once we clear the cpu notification set this var to false
        if(notifyManager != null) {
            notifyManager.cancelCpuNotification();
        }
    }

    public boolean isAndroidSdk40()
    {
        // True only for API levels 14 and 15, the two Ice Cream Sandwich releases.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
}
