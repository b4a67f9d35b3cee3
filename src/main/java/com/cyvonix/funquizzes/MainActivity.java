/*
 * Home screen that installs the quiz database, lists fixed sections in a navigation drawer and, on
 * demand, quiz names from the database. Choosing a section sets the field s and fills qname, which
 * the quiz list shows; choosing a quiz then uses that same qname and s to look up the quiz id,
 * question and option counts and description, and starts SecondActivity with them as extras. The
 * two click listeners therefore share s and qname, and a quiz can only be chosen after a section
 * has filled the list. Alongside this it drives a banner ad, a shared interstitial ad and an
 * analytics session tied to start and stop.
 */
package com.cyvonix.funquizzes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lol.quiz.game.lol.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends SherlockActivity{

	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private ActionBarDrawerToggle actionBarDrawerToggle;
	/**
	 * interstitial is static so the static displayInterstitial can reach it. Each new MainActivity
	 * replaces it.
	 */
	public AdView adView;
	public static InterstitialAd interstitial;
	
	LinearLayout myLayout;
	LinearLayout linearLayout;
	/**
	 * navList is the drawer list of sections; cflst lists the quizzes of the chosen section.
	 */
	ListView navList,cflst;
	CustomList adapter;
	CustomList2 adapter2;
	DrawerLayout drawer;
	DataBaseHelper mDbHelper;
	/**
	 * cflst positions index into this list, so it is replaced together with adapter2 whenever a
	 * section is picked.
	 */
	ArrayList<String> qname;
	ImageView img;
	TextView txth,txth1;
	Typeface face1,face2;
	/**
	 * Holds the label of the section last picked; it becomes the heading1 extra and part of each
	 * analytics event name.
	 */
	String s,heading1;
	int sw,sh;
	Button stnav;
	
	/**
	 * Each label serves three ways: drawer text, a drawable name derived by CustomList, and the
	 * database prefix for the section query.
	 */
	String sec[]= {"Love and Dating","Personality","Fun","Astrology","Teen","Relationships","Girls",
			"Friendship","Marriage","Business & Career","Fashion & Beauty","Computers & Internet",
			"Money","School & College","Shopping","Family","Health & Fitness","Sports","Holidays","Gadgets & Games",
    "Movie","Music","Television"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sw=dm.widthPixels;
		sh=dm.heightPixels;
		myLayout = (LinearLayout) findViewById(R.id.adslayout);
		
		face1=Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
		face2=Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
		
		//Capture and display header image		
			img=(ImageView) findViewById(R.id.homeimg);
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.headerhome);
			// Header height is half the screen width, e.g. 540 pixels on a 1080-pixel-wide screen.
			img.getLayoutParams().height= sw/2;
			
			txth1=(TextView) findViewById(R.id.hometxt1);
			txth1.setVisibility(View.VISIBLE);
			txth1.setTypeface(face1);
			txth1.setText("Fun Personality Quizzes");
			
			txth=(TextView) findViewById(R.id.hometxt);
			txth.setVisibility(View.VISIBLE);
			txth.setTypeface(face1);
			txth.setText("Welcome to Fun Quiz Cards - the home of Quizzes. Take fun quizzes, "
					+ "personality quizzes, love quizzes and more. Share the results with friends. "
					+ "You have over thousand fun quizzes to take and enjoy.");
			
			//Copy the bundled database into place
			qname=new ArrayList<String>();
			mDbHelper = new DataBaseHelper(this);
			
			try {
				// Runs on every creation, so the database file is rewritten from assets each time
				// this activity is built; a failed copy arrives as an Error, which this catch does
				// not intercept.
				mDbHelper.createDataBase();
				} catch (IOException e) {
						e.printStackTrace();
				}

			// Releases the helper after the copy; each query method reopens the database on
			// demand.
			mDbHelper.close();
			cflst=(ListView)findViewById(R.id.listView1);
			adapter= new CustomList(this,sec);
			drawer=(DrawerLayout)findViewById(R.id.drawer_layout);
			navList=(ListView)findViewById(R.id.drawer);
			navList.setAdapter(adapter);			
			
			// Both drawer callbacks keep the action bar title empty whether the drawer is open or
			// closed.
			actionBarDrawerToggle=new ActionBarDrawerToggle(this,drawer,R.drawable.ic_drawernew,R.string.drawer_open,R.string.drawer_close){
				
				@Override
				public void onDrawerClosed(View view){
					getSupportActionBar().setTitle("");
				}
				@Override
				public void onDrawerOpened(View view){
					getSupportActionBar().setTitle("");
				}	
				};
				drawer.setDrawerListener(actionBarDrawerToggle);
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					getSupportActionBar().setTitle("");
					
					// The background is looked up by its resource name "bgactionbar" at run time.
					Drawable actionBarBackground=getResources().getDrawable(getResources().getIdentifier("bgactionbar", "drawable", getPackageName()));
					getSupportActionBar().setBackgroundDrawable(actionBarBackground);
					
					drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
					linearLayout=(LinearLayout)findViewById(R.id.navlayout);
		
					navList.setOnItemClickListener(new OnItemClickListener (){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							
							s=sec[pos];
							// The database stores this section under the shorter prefix "Love", so
							// the label is swapped for the query and restored below for the
							// heading and event names.
							if(s.equalsIgnoreCase("Love and Dating")){
							s="Love";
							}
					qname = mDbHelper.getSubCategory(s);
					mDbHelper.close(); 
					adapter2= new CustomList2(MainActivity.this,qname);
					
					txth1.setVisibility(View.INVISIBLE);
					txth.setVisibility(View.INVISIBLE);
					img.setVisibility(View.INVISIBLE);
					// stnav is assigned later in onCreate, but this listener can only fire after
					// onCreate finishes, so the field is set by then.
					stnav.setVisibility(View.INVISIBLE);
					cflst.setVisibility(View.VISIBLE);
					// Reveals the ad row, which stays hidden until a section is picked.
					myLayout.setVisibility(View.VISIBLE);
					cflst.setAdapter(adapter2);				
					drawer.closeDrawer(linearLayout);
					
					if(s.equalsIgnoreCase("Love")){
					s="Love and Dating";
					}
					
					String s1 = s + " Quiz Clicked";
					FlurryAgent.logEvent(s1);
					}
					});
					
					cflst.setOnItemClickListener(new OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
						{					
											int qid,noq,noopt;
											String desc;
											// Apostrophes become underscores, and LIKE treats "_"
											// as any single character, so "Who's" becomes the
											// pattern "Who_s%" and still matches the stored name.
											String std=qname.get(pos).replaceAll("'", "_");
											
											// The id is fetched first because every later lookup
											// is keyed on it; an unmatched name gives qid 0.
											qid = mDbHelper.getQuizId(std);
											noq = mDbHelper.getNumberOfQuestions(qid);
											noopt = mDbHelper.getNumberOfOptions(qid);
											
											desc=mDbHelper.getDescription(qid);
											
											Bundle extras = new Bundle();
											extras.putString("heading2", qname.get(pos));
											extras.putString("desc", desc);
											extras.putInt("qid", qid);
											extras.putString("heading1", s);
											extras.putInt("noq", noq);
											
											extras.putInt("noopt", noopt);
											Intent i=new Intent(MainActivity.this,SecondActivity.class);
											i.putExtras(extras);	
											// Each lookup above has already closed the database,
											// and close() here also shuts the helper's cached
											// instance.
											startActivityForResult(i, 0);
											mDbHelper.close();
											
											Map<String, String> articleParams = new HashMap<String, String>();
											articleParams.put("subcat", qname.get(pos));
											String s1 = s+" Quiz SubCategory Clicked";
											FlurryAgent.logEvent(s1, articleParams);
							}
					
							});
							
					// The start button opens the same drawer as the home icon.
					stnav=(Button)findViewById(R.id.startnav);
					stnav.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
					FlurryAgent.logEvent("Start Nav Button Clicked");
					drawer.openDrawer(linearLayout);
				
					}
					});	 
					// The banner is built in code and added to the adslayout container that
					// myLayout also refers to.
					adView = new AdView(this);
				    adView.setAdSize(AdSize.BANNER);
				    adView.setAdUnitId(AD_UNIT_ID);
				    LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
				    layout.addView(adView);
				    layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				    AdRequest adRequest = new AdRequest.Builder().build();
				    adView.loadAd(adRequest);	 
				    
				    interstitial = new InterstitialAd(this);
				    interstitial.setAdUnitId(AD_UNIT_ID_INTER);
				    // interstitial must be assigned before loadAdMob, which reads the static
				    // field.
				    loadAdMob();
				    
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();
	    if(adView!=null){
	        adView.resume();
	    }
	}

	@Override
	public void onPause()
	{
	    if(adView!=null){
	        adView.pause();
	    }
	    // A new interstitial request is made on every pause, so an ad can be ready before
	    // displayInterstitial is next called.
	    loadAdMob();
	    super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
	    if(adView!=null){
	        adView.destroy();
	    }
	    super.onDestroy();
	}
	
	/**
	 * Each call builds a fresh request for the shared static interstitial.
	 */
	public void loadAdMob(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	/**
	 * Shows the ad only once it has loaded; otherwise the call does nothing and no ad is shown.
	 */
	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
		
	//Sync the toggle state after onPostCreate has occured
	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		actionBarDrawerToggle.syncState();
	}
	
	//Pass any configurations change to the drawer toggles
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}
	
			/**
			 * Drawer adapter that inflates a fresh row for every position and picks the icon from
			 * a drawable name derived from the label.
			 */
			private class CustomList extends ArrayAdapter<String>{
					private final Activity context;
					private final String[] dlist;
						
					public CustomList(Activity context, String[] web){
						
						super(context,R.layout.listview_items, web);
						
						this.context=context;
						dlist=web;
					}
					@Override
					public  View getView(int position,View view, ViewGroup parent){
						
						LayoutInflater inflater = context.getLayoutInflater();
						View rowView =inflater.inflate(R.layout.listview_items, null, true);
						
						TextView txtTitle=(TextView)rowView.findViewById(R.id.dtext);
						ImageView imageView=(ImageView)rowView.findViewById(R.id.dimg);
						txtTitle.setTypeface(face1);
						txtTitle.setText(dlist[position]);
						
						// For example, "Business & Career" becomes "business_&_career" and, after
						// "_&_" is removed, "businesscareer"; "Love and Dating" becomes
						// "love_and_dating".
						String d=dlist[position].replaceAll(" ", "_").replaceAll("'", "").toLowerCase().replace("?", "").replace(",", "")
								.replace("-_", "_").replace("-", "_").replace("!", "").replace("__", "_").replace(".", "_").replace("_&_", "");
						// getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
						// Resources.NotFoundException, so every label needs a matching drawable.
						Drawable dd = getResources().getDrawable(getResources().getIdentifier(d, "drawable", getPackageName()));					
						 imageView.setImageDrawable(dd);

						return rowView;
						
					
					}
		}
			
			/**
			 * Quiz-list adapter over qname, with the same naming rule as CustomList except that
			 * "_&_" is kept.
			 */
			private class CustomList2 extends ArrayAdapter<String>{
					private final Activity context;
					private final ArrayList<String> dlist;
						
					public CustomList2(Activity context, ArrayList<String> web){
						
						super(context,R.layout.listview_items, web);
						
						this.context=context;
						dlist=web;
					}
					@Override
					public  View getView(int position,View view, ViewGroup parent){
						
						LayoutInflater inflater = context.getLayoutInflater();
						View rowView =inflater.inflate(R.layout.listview_items, null, true);
						
						TextView txtTitle=(TextView)rowView.findViewById(R.id.dtext);
						ImageView imageView=(ImageView)rowView.findViewById(R.id.dimg);
						txtTitle.setTypeface(face1);
						txtTitle.setText(dlist.get(position));
						// For example, "What's Your Style?" becomes "whats_your_style".
						String d=dlist.get(position).replaceAll(" ", "_").replaceAll("'", "").toLowerCase().replace("?", "").replace(",", "")
								.replace("-_", "_").replace("-", "_").replace("!", "").replace("__", "_").replace(".", "_");
						Drawable dd = getResources().getDrawable(getResources().getIdentifier(d, "drawable", getPackageName()));
						 imageView.setImageDrawable(dd);

						return rowView;
						
					
					}
		}
			//Toggle the drawer from the home button
			@Override
			public boolean onOptionsItemSelected(MenuItem item){
						switch(item.getItemId()){
				case android.R.id.home:

					 // The home icon toggles the drawer, closing it if open and opening it
					 // otherwise.
					 if (drawer.isDrawerOpen(linearLayout)) {
		                    drawer.closeDrawer(linearLayout);
		                } else {
		                    drawer.openDrawer(linearLayout);
		                }
		                return true;
			
		       default:
				return super.onOptionsItemSelected(item);       
						}
			}
			//Menu inflate
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
		       
		        getSupportMenuInflater().inflate(R.menu.main, menu);
		        
		        return true;
		    }
				@Override
				protected void onStart() {
			    super.onStart();
			    // Each onStart opens an analytics session that onStop ends, so a launch event is
			    // logged on every start.
			    FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
			    FlurryAgent.logEvent("FunQuizCards launched");
				}
				
				@Override
				protected void onStop() {
			    super.onStop();
			    // Closes the helper whenever the screen stops, so no database handle stays open in
			    // the background.
			    mDbHelper.close();
			    FlurryAgent.onEndSession(this);
			    
				}	
				
			    @Override
				public void onBackPressed() {
					 // Back asks for confirmation: Yes finishes the activity, while No, the back
					 // key or a tap outside only dismisses the dialog.
					 AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dailog));
					   
						alertDialogBuilder.setTitle("Exit");
						alertDialogBuilder.setMessage("Do you want to exit?");
						alertDialogBuilder.setCancelable(true).setPositiveButton("Yes",
					                  new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface dialog, int id) {
					                             // if this button is clicked, close
					                             // current activity 
					                      	  	  MainActivity.this.finish();
					                        }
					                  })
					                  .setNegativeButton("No",
					                  new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface dialog, int id) {
					                        	// if this button is clicked, 
					                      	  	// just close the dialog box
					                             dialog.cancel();
					                        }
					                  });
					   
					                  AlertDialog alertDialog = alertDialogBuilder.create();
					   
					                  // show alert
					                  alertDialog.show();
				}
}
