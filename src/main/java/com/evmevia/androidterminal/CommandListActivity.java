/*
 * Shows a fixed list of shell commands with short descriptions in a ListView, plus a close button
 * that fades, opens LinxTerminalActivity and finishes this screen. The ad view is attached to
 * adslot in onResume and removed in onPause, so each visible period gets exactly one ad. onCreate
 * must give the base class its AppVar before calling super.onCreate, and it must create
 * animationManager before setupviews wires the click listener that uses it. setupviews runs again
 * on configuration changes.
 */
package com.evmevia.androidterminal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.AnimationManager;

public class CommandListActivity extends ActivityBaseF {
	
	public AnimationManager animationManager;
    public LinearLayout adslot;
    public Button close_command_list_activity_button;
	/**
	 * Each string is one list row: the text before the first newline is the command and the rest
	 * is its description. Entries starting with "###" and the first entry are section headings,
	 * but the adapter renders them the same way as commands.
	 */
	static final String[] commandlist = new String[] {
			"LINUX COMMAND LIST",
			
			
			"ls\ndirectory listing",
			"ls -al\nformatted listing with hidden files",
			"cd dir\nchange directory to dir",
			"find / -name file1\nsearch file and directory into root filesystem from '/'",
			"cd\nchange to home",
			
			"pwd\nshow current directory",
			"mkdir dir\ncreate a directory dir",
			"rm file\ndelete file",
			"rm -r dir\ndelete directory dir",
			"rm -f file\nforce remove file",
			
			"rm -rf dir\nforce remove directory dir",
			"cp file1 file2\ncopy file1 to file2",
			"cp -r dir1 dir2\ncopy dir1 to dir2; create dir2 if it doesn't exist",
			"mv file1 file2\nrename or move file1 to file2\n if file2 is an existing directory, moves file1 into"
			+ "directory file2",
			"ln -s file link\ncreate symbolic \nlink link to file",
			
			"touch file\ncreate or update file",
			"cat > file\nplaces standard input into file",
			"more file\noutput the contents of file",
			"sh -c\nPass the string argument to the shell to\nbe interpreted as input.",
			
			
			"###Process Management###",	
			
			"ps\ndisplay your currently active processes",
			"top\ndisplay all running processes",
			"kill pid\nkill process id pid",
			"killall proc\nkill all processes named proc *",
			"bg\nlists stopped or background jobs\n resume a stopped job in the background",
			"fg\nbrings the most recent job to foreground",

			
			"###File Permissions###",
			
			"chmod 777\nread, write, execute for all",
			"chmod 755\nrwx for owner, rx for group and world",
			"./program_name\nRun an executable in the current directory, which is not on your PATH",
			

			"###SSH###",
			
			"ssh user@host\nconnect to host as user",
			"ssh -p port user@host\nconnect to host on port port as user",
			"ssh-copy-id user@host\nadd your key to host for",

			
			"###System Info###",
			
			"date\nshow the current date and time",
			"cal\nshow this month's calendar",
			"df -h\nshow list of partitions mounted",
			"uptime\nshow current uptime",
			"w\ndisplay who is online",
			"whoami\nwho you are logged in as",
			"finger user\ndisplay information about user",
			"uname -a\nshow kernel information",
			"cat /proc/cpuinfo\ncpu information",
			"free -m\nShow amount of (remaining) RAM (-m displays in MB)",
			
			"cat /proc/meminfo\nmemory information",
			"man command\nshow the manual for command",
			"cat /proc/interrupts\nshow interrupts",
			"cat /proc/swaps\nshow file(s) swap",
			"cat /proc/version\nshow version of the kernel",
			"cat /proc/net/dev \nshow network adpters and statistics",
			"df\nshow disk usage",
			"du\nshow directory space usage",
			"free\nshow memory and swap usage",

			
			"###Network###",
			
			"ping host\nping host and output results",
			
			"whois domain\nget whois information for domain",
			"dig domain\nget DNS information for domain",
			"dig -x host\nreverse lookup host",
			"ethtool eth0\nShow status of ethernet interface eth0",
			"iwconfig eth1\nShow status of wireless interface eth1",
			"iwlist scan\nList wireless networks in range",
			"ip link show\nList network interfaces",
			"ip addr show\nList addresses for interfaces",
			"ip route show\nList routing table",
			"hostname -i\nLookup local ip address ",
			"netstat -tupl\nList internet services on a system",
			"netstat\nlist connections",

			
			"###Shutdown,Restart,Logout###",
			"init 0\nshutdown system(2)",
			"logout\nleaving session",
			"reboot\nreboot(2)",
			"shutdown -h now\nshutdown system(1)",
			"shutdown -h 16:30 &\nplanned shutdown of the system at 16:30",
			"shutdown -c\ncancel a planned shutdown of the system",
			"shutdown -r now\nreboot(1)"
			

	};

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
        	
	}

	@Override
    public void onResume() {
        super.onResume();
        // adslot is null only if the layout has no view with that id, and then no ad is added.
        if (adslot != null) {
        	addAdView(adslot);
        }
	}	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// This check matches the one in onResume, so removal is skipped whenever adding was
		// skipped.
		if (adslot != null) {
			removeAdView(adslot);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// Passes this activity's name instead of the default "MainActivity", and does so before
    	// super.onCreate so the base class has the values when it sets up.
    	super.setBaseAppVar(new AppVar("CommandListActivity"));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.command_list_layout);
		adslot = (LinearLayout) findViewById(R.id.adslot);
		menuEnabled = false; //this activity has no menu layout
		// Must exist before setupviews, because the close button's listener calls it.
		animationManager = new AnimationManager(this);
		setupviews();
	}

	public void setupviews() {
		ListView myListView = (ListView) findViewById(R.id.command_list_view);
		// simple_list_item_1 shows the whole string in one TextView, so the embedded newlines make
		// multi-line rows.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, commandlist);
		myListView.setAdapter(aa);
		close_command_list_activity_button = (Button) findViewById(R.id.close_command_list_activity_button);
		close_command_list_activity_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The fade starts on the button, then the terminal activity is launched and this
				// one finished, so Back does not return to the list.
				animationManager.animate(close_command_list_activity_button,AnimationManager.quick_fade_anim);
				Intent intent = new Intent(CommandListActivity.this, LinxTerminalActivity.class);
				startActivity(intent);
				finish();
			}});
		
	}
	
	  @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Rebuilds the adapter and the click listener on the current content view. Android
	        // calls this method only for the configuration changes the manifest says the activity
	        // handles itself.
	        setupviews();
	    }
	
	
	

}
