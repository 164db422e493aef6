/*
 * Shows a send screen for a list of recipients passed in through the intent, giving each of up to
 * four avatar slots a name and either a one-letter initial or a round image. onCreate binds the
 * views, builds the image options shared by every load, reads the extras and uses the list size to
 * pick which slots to fill. Every slot follows the same rule, chosen by its entry's contact id and
 * type string. StrictMode thread checks are lifted next, and sending is handed to a
 * SendEmailClickListener attached last. startRefreshTimer is a separate entry point that starts a
 * repeating task holding this activity and its timer.
 */
package com.talribex.bee;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The view fields are bound in onCreate and used nowhere before it, so any new method that reads
 * them must run only after onCreate has finished.
 */
public class SendEmailActivity extends Activity{

	/**
	 * Its click sound is switched off in onCreate, and its click handler is built with this
	 * activity.
	 */
	Button sendButton;
	/**
	 * Filled from the "email_list" extra. Its size alone decides which slots are filled, and an
	 * entry's position decides its slot.
	 */
	ArrayList<EmailListModel> emailList;
	/**
	 * Holds the "received_uri" extra, or null when that extra is absent, because null is passed as
	 * the default.
	 */
	String receivedUri;
	/**
	 * Pixel size read from a dimension resource and passed to the rounded displayer, so every
	 * avatar uses this same rounding.
	 */
	int thumbSize;
	// Image loader object
	private ImageLoader imageLoader;
	/**
	 * One options object shared by every displayImage call in onCreate, so all slots load and
	 * cache images the same way.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Holds the "image_list" extra as read in onCreate.
	 */
	ArrayList<Uri> imageList;
	private Bundle extras;
	EditText subjectEditText,messageEditText;
	/**
	 * Slots are numbered 1, 2, 3 and 5. The views numbered 5 serve the last filled recipient
	 * whenever there are three or more, and the views numbered 3 are used only from four
	 * recipients up.
	 */
	ImageView avatarView1,avatarView2,avatarView3,avatarView5;
	/**
	 * Made visible only in the four-or-more branch. The other branches leave it as the layout
	 * defines it.
	 */
	LinearLayout fourthAvatarLayout;
	TextView nameView1,nameView2,nameView3,nameView5;
	/**
	 * Each initials view pairs with the avatar of the same number. Each branch below sets one of
	 * the pair visible and the other gone, so a slot shows either letters or a picture.
	 */
	TextView initialsView1,initialsView2,initialsView3,initialsView5;
	BeeApplication application;
	private ContactDatabaseHelper databaseHelper;
	private String text="";

	/**
	 * Runs a FinishActivityTask on a new java.util.Timer thread, first after 4000 ms and then
	 * every 4000 ms, for example at 4 s, 8 s and 12 s after the call. The task runs on that timer
	 * thread, not the UI thread, and receives the timer so it holds a handle to it. Each call
	 * starts another timer, so two calls give two tasks running side by side.
	 */
	public final void startRefreshTimer() {
		Timer timer = new Timer();
		FinishActivityTask  task  = new FinishActivityTask(SendEmailActivity.this,timer);
		timer.schedule(task,4000,4000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must be set before the findViewById calls below, or each lookup finds no view
	    // and returns null.
	    setContentView(R.layout.activity_send_mail);
	    
    	sendButton = (Button) findViewById(R.id.button1);
    	sendButton.setSoundEffectsEnabled(false);
    	subjectEditText=(EditText) findViewById(R.id.subjectEt);
    	messageEditText=(EditText) findViewById(R.id.editText1);
    	avatarView1=(ImageView) findViewById(R.id.imageView1);
    	avatarView2=(ImageView) findViewById(R.id.imageView2);
    	avatarView3=(ImageView) findViewById(R.id.imageView3);
    	avatarView5=(ImageView) findViewById(R.id.imageView5);
    	initialsView1=(TextView)findViewById(R.id.gridTextViewCircale1);
    	initialsView2=(TextView)findViewById(R.id.gridTextViewCircale2);
    	initialsView3=(TextView)findViewById(R.id.gridTextViewCircale3);
    	initialsView5=(TextView)findViewById(R.id.gridTextViewCircale5);
    	nameView1=(TextView) findViewById(R.id.userNameTextView1);
    	nameView2=(TextView) findViewById(R.id.userNameTextView2);
    	nameView3=(TextView) findViewById(R.id.userNameTextView3);
    	nameView5=(TextView) findViewById(R.id.userNameTextView5);
    	fourthAvatarLayout=(LinearLayout) findViewById(R.id.circale4rl);
    	
		EventTracker.getInstance().init(this);
		// The cast only works when the manifest declares BeeApplication as the application class;
		// otherwise it throws ClassCastException here.
		application = (BeeApplication) getApplicationContext();	
		databaseHelper = application.getDatabaseHelper();

		// getDimensionPixelSize rounds the dimension to whole pixels for the current screen
		// density, so the radius follows the device density.
		thumbSize = getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);
		// resetViewBeforeLoading blanks a view before its new image arrives, and the two cache
		// flags keep loaded images in memory and on disk. RGB_565 stores 2 bytes per pixel instead
		// of 4, so a 200 by 200 avatar takes 80,000 bytes rather than 160,000.
		displayOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading()
		.displayer(new RoundedBitmapDisplayer(thumbSize))
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// This is the library's single shared instance. displayImage below needs it to have been
		// initialised with a configuration beforehand, or it throws IllegalStateException.
		imageLoader = ImageLoader.getInstance();
		
		emailList = new ArrayList<EmailListModel>();
		
		// The intent must carry extras. getExtras returns null when there are none, and the calls
		// below would then throw before any slot is filled.
		extras = getIntent().getExtras();
		// getParcelableArrayList returns null for a missing key, so a missing "email_list" makes
		// the size check below throw.
		emailList =  extras.getParcelableArrayList("email_list");
		imageList = extras.getParcelableArrayList("image_list");
		receivedUri = extras.getString("received_uri", null);
		
		// The size picks the slots. For example, 1 fills slot 1, 2 fills slots 1 and 2, 3 fills
		// slots 1, 2 and 5, and any other size goes to the last branch.
		if (emailList.size()==1) {
			nameView1.setText(emailList.get(0).getUserName());
			nameView1.setVisibility(View.VISIBLE);
			// Each slot has its own try block, so a failure while choosing this slot's image
			// leaves its name text in place and lets onCreate carry on.
			try {
				// The image source depends on two things. With no local image path, a "self" entry
				// shows initials and any other entry loads getProfileImgPath(). With a path, "self"
				// still shows initials and any other entry loads the local file.
				if (emailList.get(0).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(0).getIsPath());
					// getIsPath() must not be null, because equals is called on it. A null type
					// throws inside this try, so the rest of this slot is not set up, but the name
					// set above stays.
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						// The initial is the first character, so "Anna" gives "A". An empty name
						// throws StringIndexOutOfBoundsException, which the catch below swallows,
						// leaving the initials view visible with whatever text it already had.
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						// displayImage only starts the load and returns at once, so the picture
						// appears in the view later, once loading finishes.
						imageLoader.displayImage(emailList.get(0).getProfileImgPath(),avatarView1,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(0).getContactId(),avatarView1,displayOptions);
					}
				}
			} catch (Exception e) {
				
			}
		}else if (emailList.size()==2) {
			// Two entries fill slots 1 and 2 in list order, using the same per-slot rule as the
			// single-entry case.
			nameView1.setText(emailList.get(0).getUserName());
			nameView1.setVisibility(View.VISIBLE);
			try {
				if (emailList.get(0).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(0).getProfileImgPath(),avatarView1,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(0).getContactId(),avatarView1,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			// The second slot has its own try block, so an exception in the first slot does not
			// stop this one from being set up.
			nameView2.setText(emailList.get(1).getUserName());
			nameView2.setVisibility(View.VISIBLE);
			try {
				if (emailList.get(1).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(1).getProfileImgPath(),avatarView2,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(1).getContactId(),avatarView2,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
		}else if (emailList.size()==3) {
			// Three entries use slots 1, 2 and 5. Slot 3 stays as the layout defines it in this
			// case.
			nameView1.setText(emailList.get(0).getUserName());
			nameView1.setVisibility(View.VISIBLE);
			try {
				if (emailList.get(0).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(0).getProfileImgPath(),avatarView1,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(0).getContactId(),avatarView1,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			nameView2.setText(emailList.get(1).getUserName());
			nameView2.setVisibility(View.VISIBLE);
			try {
				if (emailList.get(1).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(1).getProfileImgPath(),avatarView2,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(1).getContactId(),avatarView2,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			
			// The third entry goes to the slot numbered 5, not slot 3.
			nameView5.setText(emailList.get(2).getUserName());
			nameView5.setVisibility(View.VISIBLE);
			
			try {
				if (emailList.get(2).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(2).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(2).getIsPath());
					if (emailList.get(2).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView5.setVisibility(View.VISIBLE);
						avatarView5.setVisibility(View.GONE);
						initialsView5.setText(emailList.get(2).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(2).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView5.setVisibility(View.GONE);
						avatarView5.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(2).getProfileImgPath(),avatarView5,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(2).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(2).getIsPath());
					if (emailList.get(2).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView5.setVisibility(View.VISIBLE);
						avatarView5.setVisibility(View.GONE);
						initialsView5.setText(emailList.get(2).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(2).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView5.setVisibility(View.GONE);
						avatarView5.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(2).getContactId(),avatarView5,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
		}else {
			// Reached for sizes other than 1, 2 or 3. The name lines read indices 0 to 3 outside
			// any try block, so the list needs at least four entries, and any entry after the
			// fourth is not shown.
			nameView1.setText(emailList.get(0).getUserName());
			nameView1.setVisibility(View.VISIBLE);
			
			try {
				if (emailList.get(0).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(0).getProfileImgPath(),avatarView1,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(0).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(0).getIsPath());
					if (emailList.get(0).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView1.setVisibility(View.VISIBLE);
						avatarView1.setVisibility(View.GONE);
						initialsView1.setText(emailList.get(0).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(0).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView1.setVisibility(View.GONE);
						avatarView1.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(0).getContactId(),avatarView1,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			nameView2.setText(emailList.get(1).getUserName());
			nameView2.setVisibility(View.VISIBLE);
			
			try {
				if (emailList.get(1).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(1).getProfileImgPath(),avatarView2,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(1).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(1).getIsPath());
					if (emailList.get(1).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView2.setVisibility(View.VISIBLE);
						avatarView2.setVisibility(View.GONE);
						initialsView2.setText(emailList.get(1).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(1).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView2.setVisibility(View.GONE);
						avatarView2.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(1).getContactId(),avatarView2,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			// Slot 3 is filled only in this branch, from the third entry.
			nameView3.setText(emailList.get(2).getUserName());
			nameView3.setVisibility(View.VISIBLE);	
			
			try {
				if (emailList.get(2).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(2).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(2).getIsPath());
					if (emailList.get(2).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView3.setVisibility(View.VISIBLE);
						avatarView3.setVisibility(View.GONE);
						initialsView3.setText(emailList.get(2).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(2).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView3.setVisibility(View.GONE);
						avatarView3.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(2).getProfileImgPath(),avatarView3,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(2).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(2).getIsPath());
					if (emailList.get(2).getIsPath().equals("self")) {
						Log.i("self", "2 if self");
						initialsView3.setVisibility(View.VISIBLE);
						avatarView3.setVisibility(View.GONE);
						initialsView3.setText(emailList.get(2).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(2).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView3.setVisibility(View.GONE);
						avatarView3.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(2).getContactId(),avatarView3,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			// The fourth entry goes to slot 5, the same slot that holds the last entry in the
			// three-entry case.
			nameView5.setText(emailList.get(3).getUserName());
			nameView5.setVisibility(View.VISIBLE);
			
			try {
				if (emailList.get(3).getContactId()==null) {
					Log.e("AA", "Emaillist:- "+emailList.get(3).getUserName());
					Log.i("AA", "Emaillist:- 11"+emailList.get(3).getIsPath());
					if (emailList.get(3).getIsPath().equals("self")) {
						Log.i("self", "1 if self");
						initialsView5.setVisibility(View.VISIBLE);
						avatarView5.setVisibility(View.GONE);
						initialsView5.setText(emailList.get(3).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(3).getUserName().substring(0,1));
					}else {
						Log.i("self", "1 else self");
						initialsView5.setVisibility(View.GONE);
						avatarView5.setVisibility(View.VISIBLE);
						imageLoader.displayImage(emailList.get(3).getProfileImgPath(),avatarView5,displayOptions);
					}
				}else {
					Log.e("AA", "Emaillist:- "+emailList.get(3).getUserName());
					Log.e("AA", "Emaillist:- 22"+emailList.get(3).getIsPath());
					if (emailList.get(3).getIsPath().equals("self")) {
						Log.i("self", "4 if self");
						initialsView5.setVisibility(View.VISIBLE);
						avatarView5.setVisibility(View.GONE);
						initialsView5.setText(emailList.get(3).getUserName().substring(0,1));
						Log.i("", "1st char:-  "+emailList.get(3).getUserName().substring(0,1));
					}else {
						Log.i("self", "2 else self");
						initialsView5.setVisibility(View.GONE);
						avatarView5.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file://"+"/"+emailList.get(3).getContactId(),avatarView5,displayOptions);
					}
				}
			} catch (Exception e) {
			}
			
			// Shown only after all four slots have been set up.
			fourthAvatarLayout.setVisibility(View.VISIBLE);
			
		}

		
		// Lifts every StrictMode thread check for the calling thread, here the main thread, for
		// the rest of its life. Disk or network work done on it after this point is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// The listener is attached only after the slots and thread policy are set, so a click
		// always finds onCreate finished.
		sendButton.setOnClickListener(new SendEmailClickListener(this));
		
	}
	/******************** Function for Handle Return key From Keyboard ************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Returning true marks Enter as handled, so the default Activity handling of that key does
	    // not run. Every other key, Back included, goes to super as usual.
	    if (keyCode == KeyEvent.KEYCODE_ENTER) {
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }

	}
	
	@Override
    protected void onPause() {
        // Activity requires this call to super; leaving it out makes the framework throw
        // SuperNotCalledException.
        super.onPause();
        
    }


	
}
