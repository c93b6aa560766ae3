/*
 * Runs an interactive shell session inside an activity. onCreate builds the managers, wires the
 * buttons, asks TerminalManager to create the shell process and then starts one background thread
 * that reads the process output. Typed entries reach the shell through runCommand, which writes
 * them to the terminal's output stream. The reader thread appends decoded bytes to stringBuilder
 * and posts a UI-thread runnable that copies the whole buffer into textarea. stringBuilder is
 * shared by the two threads and guarded by the activity's monitor; booleancanprint pauses both
 * reading and display, and CAN_LOOP_INPUT_STREAM ends the reader loop in onDestroy.
 */
package com.evmevia.androidterminal;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.AnimationManager;
import com.linxborg.librarymanager.L;
import com.linxborg.librarymanager.memory.MemoryInfoManager;
import com.linxborg.librarymanager.terminal.TerminalManager;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This activity is a terminal. It uses shared library managers for animation and
 * ads.
 */
public class LinxTerminalActivity extends ActivityBaseF implements TextView.OnEditorActionListener {
	public static String TAG = "LinxTerminalActivity";
	public LinearLayout adslot;
	public TextView textarea, textarea1;
	public Button list,gopro, run, pause, cancel, off, cpumenu,  terminal, about, memory, refreshmemory, closememory, settings;
	public String currentcommand = "";
	public Thread myThread;
	public Process p;
	public WebView webview1,webview;
	public String s1 = "", newText, newTexterror, newTextERROR;
	public BufferedReader stdInput;
	public BufferedReader stdError;
	public String errorstring = "";
	public String inputStreamReadString = "";
	public Process process;
	/**
	 * Checked by the reader thread on every pass and set false only in onDestroy, so it is the
	 * only way the loop ends; volatile so the background thread sees the UI thread's write.
	 */
	public volatile boolean CAN_LOOP_INPUT_STREAM = true;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it run on
	 * the UI thread, where textarea may be touched.
	 */
	public Handler mHandler = new Handler();
	public Handler mErrorHandler = new Handler();
	public Thread mThread;
	public Process mProcess;
	public String commandpid;
	public TabHost mTabHost;
	public AnimationManager animationManager;
	public TerminalManager terminalManager;
	/**
	 * Byte count from the most recent read. The reader resets it to -1 before each attempt, so a
	 * missing stream or a thrown exception leaves nothing to append.
	 */
	public int inputStreamReadInt;
	/**
	 * Accumulated shell output. Callers never clear it in place; runCommand, the cancel button and
	 * the display runnable each replace it, always while holding the activity's monitor.
	 */
	public StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Passed as the flag argument to every L.log call in this class.
	 */
	public boolean LOG_ENABLED = false;
	public AutoCompleteTextView entry;
	public MemoryInfoManager memoryInfoManager;
	public String userentry = "";
	public String s = "";
	public TerminalManager tm;
	/**
	 * Autocomplete entries. It starts as a copy of commands and grows by one trimmed entry for
	 * each new command run. It is wrapped in an ArrayList because the list from Arrays.asList
	 * cannot grow.
	 */
	public ArrayList<String> listcommands;
	public ArrayAdapter adapter;
	/** String array created to hold all the AutoComplete data--that goes into listcommands */
	static final String[] commands = new String[] { "export PATH=/data/local/bin:$PATH",
		"ulimit", "cat /proc/cpuinfo", "chmod 755", "./", "echo $PATH", "ls /data/app",
		"ls /system/bin", "cat /proc/meminfo", "netstat", "ls", "cd", "who", "cat /proc/loadavg",
		"textsize14", "textsize9", "textsize10", "textsize11", "textsize11", "usr", "who",
		"/", "ls /sdcard", "ls /data", "rm", "mkdir", "pwd", "rm",
		"rm -r", "top -n 1", "rm -f", "rm -rf", "cp", "cp -r", "mv",
		"/mnt/sdcard/mnt/sdcard/externa_sdln -s", "ln", "touch", "cat >", "more",
		"head", "tail", "tail -f", "chmod 777", "ps", "top", "kill", "kill all",
		"kill -9", "kill -2", "bg", "fg", "fg", "fg n", "ssh user@host",
		"date", "cal", "uptime", "w", "whoami", "finger", ",man", "df", "du", "free",
		"free -m", "whereis", "which", "tar", "ping", "whois", "dig", "dig -x host", "wget",
		"wget -c", "make", "make install", "exit", "cat /proc/sys/fs/file-max",
		"cat /proc/stat", "cat /proc/devices", "cat /proc/ioports", "cat /proc/net/arp",
		"cat /proc/net/raw", "cat /proc/net/snmp", "cat /proc/net/tcp",
		"cat /proc/net/udp", "cat /proc/slabinfo", "pushd", "ls -l", "ls -r",
		"ls -t", "find -name", "find -type", "locate", "logcat", "look reference",
		"ethtool eth0", "eth0", "iwconfig eth1", "iwconfig eth1 rate 1Mb/s fixed",
		"iwlist scan", "ip link show", "ip addr show", "ip route show",
		"ip route add default via", "host yahoo.com", "hostname -i", "echo", "fdisk -l",
		"tail -f /var/log/messages", "\tstrace -c ls >/dev/null", "strace -f -e open ls >/dev/null",
		"ltrace -f -e getenv ls >/dev/null", "lsof -p", "tcpdump", "ps -e", "ps -p 1,2",
		"ps -o", "ps -a", "ps -u", "last reboot", "free -m", "udevadm monitor",
		"uname -a", "head -n1 /etc/issue", "cat /proc/partitions", "sh -c", "rwho -a",
		"history | more", "uptime", "ps axu | more", "cat /proc/interrupts",
		"cat /proc/version", "cat /proc/filesystems", "lsmod", "set | more", "echo $PATH",
		"echo $HOME", "dmesg | less", "less /var/log/dmesg", "cat", "adduser", "useradd", "userdel",
		"groupadd", "passwd", "su", "sudo", "netcfg", "route -n", "nslookup", "traceroute",
		"netstat | more", "cat /proc/swaps", "cat /proc/net/dev", "cat /proc/mounts",
		"uname -m", "uname -r", "init 0", "logout", "shutdown -h now",
		"shutdown -h 16:30 &", "shutdown -c", "shutdown -r now", "telinit 0",
		"groupadd", "groupdel", "passwd", "dhclient eth0", "reboot",
		"ifconfig eth0 192.168.1.1 netmask 255.255.255.0", "ifconfig eth0 promisc",
		"ifdown eth0", "ifup eth0", "route -n",
		"route add -net 192.168.0.0 netmask 255.255.0.0 gw 192.168.1.1",
		"route add -net 0/0 gw IP_Gateway", "tcpdump tcp port 80",
		"whois www.example.com", "lsof -p process_id", "who -a", "cp  myfile yourfile",
		"cp -i myfile yourfile" };
	/** String array created to hold all the Basic Command Help */
	static final String[] commandlist = new String[] {"###File Commands###",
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

		"mv file1 file2\nrename or move file1 to file2" +
		"\n if file2 is an existing directory, moves file1 into" +
		"directory file2",
		"ln -s file link\ncreate symbolic \n" +
		"link link to file",
		"touch file\ncreate or update file",
		"cat > file\nplaces standard input into file",
		"more file\noutput the contents of file",
		"sh -c\nPass the string argument to the shell to" +
		"\nbe interpreted as input.",
		"###Process Management###",
		"ps\ndisplay your currently active processes",
		"top\ndisplay all running processes",
		"kill pid\nkill process id pid",
		"killall proc\nkill all processes named proc" +
		" *",
		"bg\nlists stopped or background jobs" +
		"\n resume a stopped job in the background",
		"fg\nbrings the most recent job to foreground",

		"###File Permissions###",
		"chmod 777\nread, write, execute for all",
		"chmod 755\nrwx for owner, rx for group and world",
		"./program_name\nRun an executable in the current directory," +
		" which is not on your PATH",
		"###SSH###","ssh user@host\nconnect to host as user",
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
		"shutdown -r now\nreboot(1)",

	};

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
		
		// findViewById returns null when the layout has no view with this id, so the ad view is
		// only attached when the slot exists.
		if (adslot != null) {
			addAdView(adslot);
		}
		// Restores reading and display after onPause turned them off.
		booleancanprint = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (adslot != null) {
			removeAdView(adslot);
		}
		
		// While false, the reader thread skips its read and the UI runnable skips drawing. Bytes
		// the shell writes in the background are left unread by this class until onResume sets the
		// flag again.
		booleancanprint = false;
	}

	@Override
	public void onDestroy() {
		// Both flags are cleared before the process is stopped so the reader loop stops on its
		// next pass. A read that is already blocked returns only when the stream yields data or
		// fails.
		booleancanprint = false;
		CAN_LOOP_INPUT_STREAM = false;
		terminalManager.stopTerminalProcess();
		super.onDestroy();
	}
 
	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts only on key down, so the matching key up does not send the command a second time.
		// The soft keyboard's action key comes with no event. Returning true consumes the action.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			runCommand();
		}
		
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate.
		setBaseAppVar(new AppVar());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_terminal_activity_layout);

		adslot = (LinearLayout) findViewById(R.id.adslot);
		
		memoryInfoManager = new MemoryInfoManager(this);
		animationManager = new AnimationManager(this);
		terminalManager = new TerminalManager(this);
		// Wires the views after the three managers exist, because the click listeners and
		// runCommand use animationManager and terminalManager.
		setupviews();
		
		// The process is created before the reader thread starts. The thread also tests
		// terminalInputStream for null on every pass, so a stream that is still missing only makes
		// it loop without reading.
		terminalManager.createTerminalProcess();
		startTerminalInputListeningThread();
	}

	public void setupviews() {

		entry = (AutoCompleteTextView) findViewById(R.id.entry);
		// Copies commands into a growable list that the adapter and runCommand share.
		listcommands = new ArrayList<String>(Arrays.asList(commands));
		adapter = new ArrayAdapter(this,
			android.R.layout.simple_dropdown_item_1line, listcommands);
		entry.setAdapter(adapter);
		
		// The keyboard's action key and Enter go to onEditorAction, which calls runCommand
		// directly. The Run button's empty check and textsize handling do not apply on that path.
		entry.setOnEditorActionListener(this);
		
		run = (Button) findViewById(R.id.run);
		pause = (Button) findViewById(R.id.pause);
		cancel = (Button) findViewById(R.id.cancel);
		textarea = (TextView) findViewById(R.id.textarea);
		off = (Button) findViewById(R.id.off);
		cpumenu = (Button) findViewById(R.id.cpumenu);

		memory = (Button) findViewById(R.id.memory);
		settings = (Button) findViewById(R.id.settings);
		list = (Button) findViewById(R.id.list);
		

		about = (Button) findViewById(R.id.about);

		// Keeps the soft keyboard hidden when the window opens.
		getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(off, AnimationManager.quick_fade_anim);
				// Finishing the activity leads to onDestroy, which stops the reader loop and the
				// shell process.
				finish();

			}
		});
		cpumenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(cpumenu, AnimationManager.quick_fade_anim);
				Intent startcpuinfo = new Intent(LinxTerminalActivity.this, CpuInfoActivity.class);
				startActivity(startcpuinfo);

			}
		});
		memory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(memory, AnimationManager.quick_fade_anim);
				Intent startmemoryinfo = new Intent(LinxTerminalActivity.this, MemoryInfoActivity.class);
				startActivity(startmemoryinfo);

			}
		});
		
		list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(list, AnimationManager.quick_fade_anim);
				Intent startcommandlist = new Intent(LinxTerminalActivity.this, CommandListActivity.class);
				startActivity(startcommandlist);

			}
		});
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(settings,AnimationManager.rotate_right_anim);
				Intent starttools = new Intent(LinxTerminalActivity.this, ToolsActivity.class);
				startActivity(starttools);

			}
		});

		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animationManager.animate(about, AnimationManager.quick_fade_anim);
				final Dialog dialog = new Dialog(LinxTerminalActivity.this);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("           Linx Terminal");
				dialog.setCancelable(true);
				TextView text = (TextView) dialog
					.findViewById(R.id.TextView01);
				// The text is cleared first so that the append below is the dialog's only content.
				text.setText("");
				text
					.append("Welcome to Linx Terminal,please read before you start using this application "
						+ "\n1.Navigating Through Application"
						+ "\nTOP MENU BUTTONS-Red Button >Exit"
						+ "\n-Cpu Button >Cpu information"
						+ "\n+Cpu Test >(inside the cpu information) Cpu Speed Test"
						+ "\n-Memory Button >Memory Information"
						+ "\n-List Button > Linux Commands List"
						+ "\n-Settings Button > Su file check,PackageInstaller,mail Report "
						+ "\n+Su file check> quick check whether su file exists in /system/bin/ folder  "
						+ "\n+Green Button " +
						
						"Package Installer > checks your /sdcard for any external apps to install"
						+ "\nTERMINAL NAVIGATION "
						+ "\n-Orange Run button > executes linux commands "
						+ "\n-Yellow Pause/Resume button > You can pause execution for looping commands such as TOP,VMSTAT AND LOGCAT for easy checking details  "
						+ "\n-Red Cancel button > CTRL+C cancel or stop previously executed command   "
						+ "\n-USING TERMINAL " +
						
						"\n-you can change the textsize by typing textsize9 textsize10 or textsize11 ,basically any number you want"
						+ "-Auto Complete Feature for the basic commands,plus it will record your session entries for easy use "
						+ "\n-Root Access is tested and working"
						+ "\n-Simply type su and press run, then again type your command  and press run"
						+ "\n-Dont expect every command on the list will run , just try and see how far you can go"
						+ "\n-To test if you have root access u can try  su then press run button then type kill all ,and press run button , if your phone restarts, that means u have root access"
						
						+ "\nCredits"
						+ "\nLinx terminal icon"
						+ "\nyellow folder icon"
						+ "\nhttp://icon-artist.example/art/folder-icon"
						+ "\nsilver settings icon"
						+ "\nhttp://settings-icons.example"
						+ "\nred close button icon by"
						+ "\nhttp://close-icons.example"
						+ "\nThanks for using Linx Terminal\n");
				
				ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
				image.setImageResource(R.drawable.icon);
				dialog.show();

			}
		});

		run.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the cached display string before acting on the entry.
				inputStreamReadString = "";
				if (!entry.getText().toString().equals("")) {
					// Entries starting with textsize change the output font instead of going to
					// the shell, and they are never added to the autocomplete list.
					if (entry.getText().toString().startsWith("textsize")) {
						try {
							// Parses the text after the 8-character prefix. For example,
							// "textsize14" gives "14" and 14.0. "textsize 14" also works because
							// Float.valueOf ignores surrounding whitespace. "textsize" alone gives
							// "", which throws NumberFormatException and shows the toast.
							float textsizeno = Float.valueOf(entry.getText()
								.toString().substring(8));
							// The single-argument setTextSize uses its default unit.
							textarea.setTextSize(textsizeno);
							textarea.setText(" Text Size changed to " + textsizeno
								+ "px");
						} catch (NumberFormatException e) {
							Toast.makeText(LinxTerminalActivity.this,
								"Type a number after textsize, such as textsize14", Toast.LENGTH_LONG).show();
						}
					} else {
						runCommand();
					}
				} else {
					Toast.makeText(LinxTerminalActivity.this,
						"No command to execute", Toast.LENGTH_LONG).show();
				}

			}
		});

		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the shared flag. While it is false the reader thread neither reads nor
				// posts updates. runCommand also sets it back to true, so running a command
				// resumes output even after a pause.
				if (booleancanprint) {
					booleancanprint = false;

					// The button image changes on each press, so it shows the action the next
					// press will take.
					pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.runyellow));
					Toast.makeText(LinxTerminalActivity.this, "PAUSED",
						Toast.LENGTH_LONG).show();
				} else {
					booleancanprint = true;

					pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pauseyellow));
					Toast.makeText(LinxTerminalActivity.this, "RESUMING",
						Toast.LENGTH_LONG).show();

				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The display and the buffer are both emptied, the buffer under the lock the
				// reader thread uses, before the interrupt is sent. Output that arrives afterwards
				// starts a fresh screen.
				inputStreamReadString = "";
				textarea.setText("");
				synchronized (LinxTerminalActivity.this) {
					stringBuilder = new StringBuilder();
				}
				// Delegates to terminalManager.performControlCCommnad.
				cancelLastCommand();
			}
		});

	}

	public void runCommand() {

		// The trailing newline ends the line so the shell acts on it. The entry text itself is
		// sent untrimmed.
		currentcommand = entry.getText().toString() + "\n";

		// remember new entries for auto completion
		if (!listcommands.contains(entry.getText().toString().trim())) {
			listcommands.add(entry.getText().toString().trim());
			// A new adapter is built over the same list and set on the entry, so the dropdown
			// offers the added command.
			adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, listcommands);

			entry.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		Toast.makeText(LinxTerminalActivity.this,
			"Executing >>" + currentcommand, Toast.LENGTH_LONG).show();

		// Earlier output is cleared from the view and from stringBuilder.
		textarea.setText("");
		synchronized (this) {
			stringBuilder = new StringBuilder();
		}
		// Forces output back on, which undoes a pause set with the pause button.
		booleancanprint = true;
		try {
			terminalManager.writeTerminalOutputStream(currentcommand);
		} catch (Exception e) {
			// A failed write is shown in the output area with the exception's text, and nothing is
			// retried.
			textarea.setText("Could not execute >>" + currentcommand + e);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Body of the single reader thread. Each pass reads one chunk of shell output, appends it to
	 * stringBuilder under the monitor and then posts a display update, whether or not any bytes
	 * arrived. The loop runs until onDestroy clears CAN_LOOP_INPUT_STREAM.
	 */
	public Runnable terminalInputListeningRunnable = new Runnable() {
		public void run() {
			// Allocated once per thread and reused, so one read returns at most 80000 bytes.
			byte[] bytes = new byte[80000];
			while (CAN_LOOP_INPUT_STREAM) {
				// When output is paused the loop still spins but skips both the read and the
				// posted update.
				if (booleancanprint) {
					inputStreamReadInt = -1;
					
					try {
						if (terminalManager.terminalInputStream != null) {
							// Blocks until the stream has data, ends, or fails.
							inputStreamReadInt = terminalManager.terminalInputStream.read(bytes, 0, bytes.length);
							L.log(TAG, LOG_ENABLED, "commandOutputReadInt :" + inputStreamReadInt);
							
							// Only counts from 1 through 80000 are appended; -1 (end of stream)
							// and 0 are logged and skipped.
							if (inputStreamReadInt > 0 && inputStreamReadInt <= bytes.length) {
								// The UI thread reads and replaces stringBuilder under the same lock.
								synchronized (LinxTerminalActivity.this) {
									// Decodes only the bytes this read filled, using the platform
									// default charset.
									stringBuilder.append(new String(bytes, 0, inputStreamReadInt));
								}
							} else {
								L.log(TAG, LOG_ENABLED, "COMMANDOUTPUTSTRING IS LOWER THAN ZERO AND HIGHER THAN BYTES.LENGTH");
								L.log(TAG, LOG_ENABLED, "commandOutputReadInt :" + inputStreamReadInt);
							}
							
						}
					} catch (Exception ex) {
						// A read failure is logged and the loop carries on, so one failure does
						// not end the thread.
						L.log(TAG, LOG_ENABLED, "Exception In Reading the Stream");
						ex.printStackTrace();
					} 
					
					// show the collected output on the UI thread, clearing it once it grows too large
					mHandler.post(new Runnable() {
						public void run() {
							// Checked again on the UI thread because output may have been paused
							// between the post and this run.
							if (booleancanprint) {
								synchronized (LinxTerminalActivity.this) {
									// Copies the whole accumulated buffer, so textarea is
									// replaced, not appended to. An empty buffer leaves the
									// current text on screen.
									inputStreamReadString = stringBuilder.toString();
									if (inputStreamReadString != null) {
										if (!inputStreamReadString.equals("")) {
											textarea.setText(inputStreamReadString);
										}
									
										// Caps the buffer after it has been shown. For example, if
										// 25000 characters are displayed and then dropped, a later
										// read of 100 characters shows just those 100 characters.
										if (inputStreamReadString.length() > 20480) {
											inputStreamReadString = "";
											stringBuilder = new StringBuilder();
										}
									
										L.log(TAG, LOG_ENABLED, "commandOutputString.length()" + inputStreamReadString.length());
									}
								}
							}
						}
					});
					
								
				}

			}
		}
	};
	
	/**
	 * Starts the reader thread and keeps no reference to it. The thread ends only through
	 * CAN_LOOP_INPUT_STREAM, and onCreate is the only caller.
	 */
	public void startTerminalInputListeningThread() {
		Thread shellthread = new Thread(terminalInputListeningRunnable,"terminalInputListeningThread");
		shellthread.start();
	}
	
	public void cancelLastCommand() {
		terminalManager.performControlCCommnad();
	}
	
	byte[] myshellbytes, myshellbyteserror;
	int myshellread = -1;
	int myshellreaderror = -1;
	/**
	 * Volatile because the pause button and the lifecycle methods write it on the UI thread while
	 * the reader thread reads it.
	 */
	volatile boolean booleancanprint = true;

}
