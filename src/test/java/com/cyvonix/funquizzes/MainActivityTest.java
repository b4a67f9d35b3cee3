/*
 * Drives MainActivity under Robolectric from launch through the drawer, the exit dialog and a
 * section's quiz list to the intent that opens SecondActivity. The static helpers are shared with
 * SecondActivityTest, which walks the same path before taking a quiz. Drawer slides only finish
 * when settle advances the looper and scroller, so each open or close is settled before its state
 * is read.
 */
package com.cyvonix.funquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lol.quiz.game.lol.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() takes the activity through create, start, resume and visible, so the database copy
	 * and home screen exist before any test body; JUnit builds a new test instance, hence a new
	 * activity, for every test method.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startCopiesTheDatabaseAndShowsTheHomeScreen() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("Fun Personality Quizzes", text(activity, R.id.hometxt1));
		assertTrue(text(activity, R.id.hometxt).startsWith("Welcome to"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startnav).getVisibility());

		// Read straight from the file that the app's database path names, so this check does not
		// go through DataBaseHelper.
		File db = activity.getDatabasePath("fqc");
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = copy.rawQuery("select count(*) from f_quiz", null);
		c.moveToFirst();
		assertEquals(25, c.getInt(0));
		c.close();
		copy.close();
	}

	@Test
	public void startButtonAndHomeItemOpenAndCloseTheDrawer() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View nav = activity.findViewById(R.id.navlayout);
		// Twenty-three drawer entries; position 0 is the Love and Dating section used by the tests
		// below.
		assertEquals(23, ((ListView) activity.findViewById(R.id.drawer)).getAdapter().getCount());

		activity.findViewById(R.id.startnav).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(nav));

		// The home menu item toggles the drawer, closing what the start button opened and then
		// reopening it.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(nav));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(nav));
	}

	@Test
	public void backAsksBeforeExiting() {
		// Back only shows the Exit dialog; its negative button keeps the activity and its positive
		// one finishes it.
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the click's queued callbacks run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickingLoveAndDatingListsTheLoveQuizzesNewestFirst() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		activity.findViewById(R.id.startnav).performClick();
		settle(drawer);
		ListView quizzes = pickSection(activity, 0);
		settle(drawer);

		assertEquals(2, quizzes.getAdapter().getCount());
		assertEquals("What's Your Dating Style?", quizzes.getAdapter().getItem(0));
		assertEquals("Are You a Hopeless Romantic?", quizzes.getAdapter().getItem(1));
		assertEquals(View.VISIBLE, quizzes.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.hometxt).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.startnav).getVisibility());
		assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.navlayout)));
	}

	@Test
	public void pickingAQuizOpensItInSecondActivity() {
		pickSection(activity, 0);
		// Robolectric records the started intent instead of launching it, so the test builds
		// SecondActivity from it by hand.
		Intent intent = openQuiz(activity, 0);
		Bundle extras = intent.getExtras();
		assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
		// qid matches DataBaseHelperTest's id for this title; noq and noopt carry its two
		// questions and four options.
		assertEquals(2, extras.getInt("qid"));
		assertEquals(2, extras.getInt("noq"));
		assertEquals(4, extras.getInt("noopt"));
		assertEquals("Love and Dating", extras.getString("heading1"));
		assertEquals("What's Your Dating Style?", extras.getString("heading2"));

		SecondActivity quiz = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
		assertEquals("Love and Dating", text(quiz, R.id.qheading1));
		assertEquals("What's Your Dating Style?", text(quiz, R.id.qheading2));
		assertEquals("Every dater has a style. Which one is yours?", text(quiz, R.id.questions));
		assertEquals(R.drawable.whats_your_dating_style,
				shadowOf(((ImageView) quiz.findViewById(R.id.thumbimg)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * A null view is passed, so this works only while the list's item listener ignores its view
	 * argument; position doubles as the item id.
	 */
	static ListView pickSection(MainActivity main, int position) {
		((ListView) main.findViewById(R.id.drawer)).performItemClick(null, position, position);
		return (ListView) main.findViewById(R.id.listView1);
	}

	/** Picks a quiz from the shown list and answers the intent that it starts SecondActivity with. */
	static Intent openQuiz(MainActivity main, int position) {
		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The drawer slides through a scroller that only moves when asked. */
	static void settle(DrawerLayout drawer) {
		// Advance a second so the slide's time has passed, step the scroller with computeScroll,
		// then advance again so the drawer reports its open or closed state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
