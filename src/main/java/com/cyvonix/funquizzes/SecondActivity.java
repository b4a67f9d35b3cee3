/*
 * Runs one quiz on a single screen. The intro shows the title, description and a thumbnail. The
 * start button loads the quiz's questions and question numbers from DataBaseHelper, and radiobtn
 * builds each question's options as radio buttons. A pick adds one to the tally of the chosen
 * option position in count and advances i. After a short delay displayques shows the next question
 * or, once i reaches noq, turns the tallies into a result index y, fetches that result's text and
 * title, and brings up the share and take-again buttons. Take-again reloads the questions and
 * resets the tallies, and Flurry sessions and a banner ad follow the activity lifecycle.
 */
package com.cyvonix.funquizzes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecondActivity extends SherlockActivity {
	
	private static final String AD_UNIT_ID = "AD_UNIT_ID_PLACEHOLDER";
	
	String heading1,heading2,desc,ans,anstitle;
	LinearLayout rl,mylayout;
	TextView qhead1,qhead2,ques,qno,l;
	Button st,share,tqabtn;
	/**
	 * i is both the index of the current question in questions and quesno and the number of
	 * questions answered so far; y is the result index worked out by displayques; noq and noopt
	 * come from the launching intent.
	 */
	int qid, noq, noopt, i=0, y=0, ran=0, sbtn;
	ArrayList<String> questions, quesno, opttext;
	ArrayList<Integer> count, qc;
	DataBaseHelper baseHelper;
	ScrollView scrollView;
	/**
	 * Holds the current question's option buttons by position; radiobtn fills slots 0 to
	 * opttext.size()-1, so a question can have at most 40 options.
	 */
	final RadioButton[] rb = new RadioButton[40];
	RadioGroup rg;
	Typeface face1, face2;
	ImageView img;
	/**
	 * Set by the scoring for three or fewer options when a tally equals the current maximum, which
	 * makes y a direct answer number instead of an option index.
	 */
	boolean flag = false;
	/** Set by the first pick of a question, until displayques builds the next one. */
	boolean answered = false;
	/**
	 * Text of the lo view; the value xlarge selects the larger text sizes used for question
	 * numbers, options and the result title.
	 */
	String layouttext;
	
	    
	    public static InterstitialAd interstitial;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_second);
		  
			MainActivity.displayInterstitial();
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
			
			Drawable actionBarBackground = getResources().getDrawable(getResources().getIdentifier("bgactionbar", "drawable", getPackageName()));
	        getSupportActionBar().setBackgroundDrawable(actionBarBackground);
			
			face1 = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
			face2 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
			
			Bundle bundle = getIntent().getExtras();
			heading1 = bundle.getString("heading1");
			heading2 = bundle.getString("heading2");
			desc = bundle.getString("desc");
			qid = bundle.getInt("qid");
			noq = bundle.getInt("noq");
			noopt = bundle.getInt("noopt");
			
			rl = (LinearLayout)findViewById(R.id.radiolayout);  
			rg = new RadioGroup(this);
			qhead1 = (TextView)findViewById(R.id.qheading1); 
			qhead2 = (TextView)findViewById(R.id.qheading2);
			ques = (TextView)findViewById(R.id.questions);
			qno = (TextView)findViewById(R.id.questionno);
			st = (Button)findViewById(R.id.startquiz);
			share = (Button)findViewById(R.id.sharebtn);
			tqabtn = (Button)findViewById(R.id.takequizbtn);
			scrollView = (ScrollView)findViewById(R.id.optscrollview);
			img = (ImageView)findViewById(R.id.thumbimg);
			mylayout = (LinearLayout)findViewById(R.id.adslayout);
			
						// Derive the thumbnail drawable name from the quiz title
						String d = heading2.replaceAll(" ","_").replaceAll("'","").toLowerCase().replace("?", "").replace(",", "").replace("-_", "_").replace("-", "_").replace("!", "").replace("__", "_").replace(".", "_");
						// For a title such as What's Your Style? the chain above yields
						// whats_your_style; getIdentifier returns 0 when no drawable has that name
						// and getDrawable then throws, so each quiz title needs a matching
						// drawable.
						Drawable drawable = getResources().getDrawable(getResources().getIdentifier(d, "drawable", getPackageName()));
						img.setImageDrawable(drawable);
			
			questions = new ArrayList<String>();
			quesno = new ArrayList<String>();
			opttext = new ArrayList<String>();
			count = new ArrayList<Integer>();
			qc = new ArrayList<Integer>();
			
			qc.add(0, -1);
				
				// The share and take-again buttons start collapsed to zero height; displayques
				// gives them the start button's height once a result is shown.
				share.getLayoutParams().height = 0;
				tqabtn.getLayoutParams().height = 0;
				
				baseHelper = new DataBaseHelper(SecondActivity.this);
				
				qhead1.setText(heading1);
				qhead2.setTypeface(face1);
				qhead2.setText(heading2);
				
				ques.setTypeface(face1);
				ques.setText(desc);
				
				st.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The height is captured before the button is collapsed, because
						// displayques later applies it to the share and take-again buttons.
						sbtn = st.getHeight();
						
						st.setVisibility(Button.INVISIBLE);
						st.getLayoutParams().height = 0;
						scrollView.setVisibility(ScrollView.VISIBLE);
						ques.setVisibility(TextView.VISIBLE);
						qno.setVisibility(TextView.VISIBLE);
						
						// The two lists must be in matching order, since the same index i selects
						// both the question text and its number.
						questions = baseHelper.getQuestions(qid);
						baseHelper.close();
						quesno = baseHelper.getQuestionNos(qid);
						baseHelper.close();
						
						ques.setMovementMethod(new ScrollingMovementMethod());
						
						qno.setText("Question " + quesno.get(0));
						ques.setTypeface(face1);
						ques.setText(questions.get(0));
						
						// Options are looked up by the question's number parsed from quesno, not
						// by its list position.
						opttext = baseHelper.getOptions(qid, Integer.parseInt(quesno.get(0)));
						radiobtn();
						baseHelper.close();
						}
				});
				
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A second pick before the next question shows would count twice.
						if(answered)
							return;
						answered = true;
						// Buttons are added to rg in option order, so the child index is the
						// option position; count has noopt slots, so pos must stay below noopt.
						int pos = rg.indexOfChild(findViewById(checkedId));
						rb[pos].setBackgroundResource(R.drawable.bgcolor);
						rb[pos].setPadding(50, 10, 0, 10);
						
						
						// For example, picking the second option on two questions leaves count
						// holding 2 at index 1.
						count.set(pos, count.get(pos) + 1);
						
						Log.e("count", "" + count.size());
						
						i++;
						
						
						// The 140 ms delay lets the highlighted pick show before displayques
						// removes the buttons.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
						     public void run() {
						    	 displayques();
						     	}         
						   }, 140);	
						
					}
				});
				
				
				share.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						String link = "https://play.google.com/store/apps/details?id=com.example.quiz.app";
						
						String ss = ques.getText().toString();
				
						// The message takes the result text currently shown in ques, which is what
						// that view holds while this button is visible.
						String msg1 = "I took this quiz: " + heading2 + "\n\nMy result is:\n" + ss + "\n";
						// Html.fromHtml turns the br tags into line breaks, and the string
						// concatenation keeps only the plain text.
						String msg2 = msg1 + Html.fromHtml("<br>You can also take this and many more quizzes with this free app on your Android phone or tablet:<br>" + link);

						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, heading2);
						intent.putExtra(Intent.EXTRA_TEXT, msg2);
						intent.putExtra(Intent.EXTRA_INTENT, msg2);
						startActivity(Intent.createChooser(intent, "Share via"));
						
						FlurryAgent.logEvent("Share Button Clicked");
					}
				});
				
				
				tqabtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Detaches any option buttons and the group still on screen; exceptions
						// here are ignored so the reset below still runs.
						try{
						for(int j=0;j<opttext.size();j++){
							
						    rg.removeView(rb[j]);
						}
						
						rl.removeView(rg);
						}
						catch(Exception e){
							
						}
						Map<String, String> params = new HashMap<String, String>();     
				    	params.put("subcat", heading2);                             
				    	FlurryAgent.logEvent(heading1+"Take Quiz Again Clicked" , params);
						
						
						
						st.setVisibility(Button.INVISIBLE);
						share.setVisibility(Button.INVISIBLE);
						tqabtn.setVisibility(Button.INVISIBLE);
						
						st.getLayoutParams().height = 0;
						share.getLayoutParams().height = 0;
						tqabtn.getLayoutParams().height = 0;

						
						scrollView.setVisibility(ScrollView.VISIBLE);
						ques.setVisibility(TextView.VISIBLE);
						qno.setVisibility(TextView.VISIBLE);
						
						// Repeats the start button's loading path and restores the question
						// number's normal size, which displayques enlarged for the result title.
						questions = baseHelper.getQuestions(qid);
						baseHelper.close();
						quesno = baseHelper.getQuestionNos(qid);
						baseHelper.close();
						
						ques.setMovementMethod(new ScrollingMovementMethod());
						qno.setTextSize(14);
						if(layouttext.equals("xlarge")){
							
							qno.setTextSize(16);
						}
						
						qno.setText("Question " + quesno.get(0));
						
						ques.setTypeface(face1);
						ques.setText(questions.get(0));
						
						opttext = baseHelper.getOptions(qid, Integer.parseInt(quesno.get(0)));
						radiobtn();
						baseHelper.close();
						
						// Counters and tallies are reset after the first question is shown; the
						// order works because count is only read or changed by a later pick.
						i=0;
						y=0;
						ran=0;
						count.clear();
						
						for(int a=0;a<noopt;a++){
							 
							 count.add(a, 0);
					    }
						
					}
						
				});
				
				// count gets one zero tally per option position.
				for(int a=0;a<noopt;a++){
					 
					 count.add(a, 0);
					 qc.add(a+1, -1);
					 }
				
				 l = (TextView)findViewById(R.id.lo);
					// Read after the listeners are registered but before any click can run them,
					// so radiobtn and displayques always see it set.
					layouttext = l.getText().toString();
	
				// Create the banner AdView and load a request.
			    adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("BANNER_AD_UNIT_ID_PLACEHOLDER");
				
				LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
				layout.addView(adView);
				layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				// Create an ad request.
				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				adView.loadAd(adRequest);
				
				 
	    }
	    
		/**
		 * This screen's banner, which the lifecycle methods below resume, pause and destroy.
		 */
		public AdView adView;
		 
			@Override
			  public void onResume() {
			      super.onResume();
			      if (adView != null) {
			          adView.resume();
			      }
			  }
				  
				      @Override
				 	  	  public void onPause() {
				      if (adView != null) {
				          adView.pause();
				      }
				      super.onPause();
				  }
				 	 
				      /** Called before the activity is destroyed. */
				    public void onDestroy() {
				      // Destroy the AdView.
				      if (adView != null) {
				          adView.destroy();
				      }
				      super.onDestroy();
				  }
				    
				    /**
				     * Runs after each pick. It re-arms the pick guard and detaches the current
				     * options, then shows question i through radiobtn, which reattaches rg, or,
				     * when i equals noq, scores the quiz and shows the result.
				     */
				    public void displayques(){
				    	answered = false;
				    	
				    	for(int j=0;j<opttext.size();j++){
							
						    rg.removeView(rb[j]);
						}
					rl.removeView(rg);

				    	if(i<noq){
						
				    		ques.setMovementMethod(new ScrollingMovementMethod());
				    		qno.setTextSize(14);
				    		if(layouttext.equals("xlarge")){
								
				    			qno.setTextSize(16);
							}
				    		qno.setText("Question " + quesno.get(i));
							
							ques.setTypeface(face1);
							ques.setText(questions.get(i));
							
							opttext = baseHelper.getOptions(qid, Integer.parseInt(quesno.get(i)));
							radiobtn();
				    	}
				    	
				    	if(i==noq){
				    		
				    		// With three or fewer options, max starts at 1, so a first tally of 1
				    		// already counts as a tie. A tie sets flag and sets y to the extra
				    		// answer when it exceeds noopt, else 2. With counts 2,1,2, p=0 sets
				    		// max 2 and y 0, p=2 ties, so y becomes the extra answer or 2.
				    		if(noopt <= 3){
				    			
				    		int max = 1;
				    		
			    			for(int p=0;p<count.size();p++){
			    				
			    				if(count.get(p) > max){
			    					
			    					max = count.get(p);
			    					y = p;
			    					flag = false;
			    				}
			    				else
			    					if(count.get(p) == max){
			    						
			    						flag = true;
			    						
			    						int optans = baseHelper.getExtraAnswer(qid);
			    						
			    						Log.e("optans", "" + optans);
			    						
			    						if(optans > noopt)
			    							y = optans;
			    						else 
			    							y = 2;
			    					}
			    			}
				    		
			    			Log.e("y==", "" + y);
			    			
			    			// Without a tie y is a zero-based option index, hence y+1; after a tie
			    			// y is already the answer number.
			    			if(flag){
			    				
			    				 ans = baseHelper.getAnswer(qid, y);
				    			 anstitle = baseHelper.getAnswerTitle(qid, y);
				    			 flag = false;
			    			}
			    			else{
			    				
			    				ans = baseHelper.getAnswer(qid, y+1);
				    			anstitle = baseHelper.getAnswerTitle(qid, y+1);
			    			}
			    			
			    		
				    	}
				    		else{
				    			
				    			// Here the first option whose tally beats all earlier ones wins,
				    			// so ties above 1 go to the earlier option; while no tally exceeds
				    			// 1, the last option with tally 1 is taken. Counts 1,0,1,0 end
				    			// with y 2 and fetch answer 3; counts 1,2,2,0 give y 1 and answer
				    			// 2.
				    			int max = 1;
					    		
				    			for(int p=0;p<count.size();p++){
				    				
				    					if(count.get(p) > max){
				    						
				    						max = count.get(p);
				    						y = p;
				    					}
				    					else
				    						if(count.get(p) == max && max == 1){		
				    							
				    							if(count.get(p) == 1){
				    								
				    								y = p;
				    							}
				    						}
				    			}
				    		
				    			Log.e("y==", "" + y);
				    			
				    			 ans = baseHelper.getAnswer(qid, y+1);
				    			 anstitle = baseHelper.getAnswerTitle(qid, y+1);
				    		}
				    		
				    		ques.setMovementMethod(new ScrollingMovementMethod());
				    		ques.setTypeface(face1);
							// The stored answer is HTML and is shown as styled text.
							ques.setText(Html.fromHtml(ans));
							
							qno.setTypeface(face2);
							qno.setTextSize(20);
							if(layouttext.equals("xlarge")){
								
								qno.setTextSize(32);
							}
							qno.setText(anstitle);
							
							// sbtn is set when the start button is pressed, which every path to a
							// result passes through.
							share.getLayoutParams().height = sbtn;
							share.setVisibility(Button.VISIBLE);
							share.setEnabled(true);
							
							tqabtn.getLayoutParams().height = sbtn;
							tqabtn.setVisibility(Button.VISIBLE);
							tqabtn.setEnabled(true);
							
				    		
							// Hiding the option area leaves only the result text and the two
							// buttons.
							scrollView.setVisibility(ScrollView.INVISIBLE);
				    	}
				       
				    }
				    
				    @SuppressLint("NewApi")
					public void radiobtn(){
				    		
	 	    		for(int i=0;i<opttext.size();i++){
	 	    			
	 	    			rb[i] = new RadioButton(this);
	 	    			rg.setBackgroundColor(Color.DKGRAY);
	 	    			rg.addView(rb[i]);
	 	    			rb[i].setText(opttext.get(i));
	 	    			rb[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	 	    			rb[i].setPadding(54, 10, 0, 10);
	 	    			rb[i].setTypeface(face1);
	 	    			rb[i].setTextColor(Color.BLACK);
	 	    			
	 	    			if(i!=opttext.size()-1){
	 	    			rb[i].setBackgroundResource(R.drawable.bg);
	 	    			rb[i].setPadding(54, 10, 0, 10);
	 	    			}
	 	    			else{
	 	    				rb[i].setBackgroundColor(Color.WHITE);
	 	    				rb[i].setPadding(54, 10, 0, 10);
	 	    				
	 	    			}
	 	    			
	 	    			if(layouttext.equals("xlarge")){
							
	 	    				rb[i].setTextSize(24);
						}
	 	        		}
	 	    		
		    		rl.addView(rg);
	 	      }
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getSupportMenuInflater().inflate(R.menu.second, menu);
			return true;
		}
		
		protected void onStart() {
		    super.onStart();
		    // Each onStart opens a Flurry session that onStop ends.
		    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		    FlurryAgent.logEvent("Quiz Activity launched");
		    }
		protected void onStop() {
	 	    super.onStop();
	 	    baseHelper.close();
 	       FlurryAgent.onEndSession(this);
 	    }
		
		@Override
		public void onBackPressed() {

	 	    // The helper is closed after the default back handling has run.
	 	    super.onBackPressed();
	 	    baseHelper.close();
	 	  }
		
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()){
			// The action bar's up arrow, enabled in onCreate, acts like back; with no break, the
			// call then falls through to the default handling.
			case android.R.id.home:
				onBackPressed();
			}
			return super.onOptionsItemSelected(item);}
		}
