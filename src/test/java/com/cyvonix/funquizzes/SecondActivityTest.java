/*
 * Takes quizzes in SecondActivity as a user reaches them, through MainActivityTest's pickSection
 * and openQuiz on a live MainActivity. The tests check the question flow, the result rules,
 * sharing, retaking and leaving. answer taps one option per question and lets 200 ms of looper
 * time pass, and the result title is then read from the questionno view.
 */
package com.cyvonix.funquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvonix.funquizzes.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lol.quiz.game.lol.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Opens the quiz at quizPosition of the section at sectionPosition, as a user picks them. */
	private SecondActivity open(int sectionPosition, int quizPosition) {
		MainActivityTest.pickSection(main, sectionPosition);
		Intent intent = MainActivityTest.openQuiz(main, quizPosition);
		// setup() leaves the quiz on its intro screen, so each test clicks startquiz before
		// answering.
		return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
	}

	/** Picks the given options (1-based), one a question, and answers the title then shown. */
	private static String answer(SecondActivity quiz, int... picks) {
		for (int pick : picks) {
			RadioGroup group = options(quiz);
			RadioButton option = (RadioButton) group.getChildAt(pick - 1);
			option.performClick();
			// Each tap must switch that option's background to the bgcolor drawable.
			assertEquals(R.drawable.bgcolor, shadowOf(option.getBackground()).getCreatedFromResId());
			// The move to the next question or to the result happens after a delay, so without
			// this idle the old screen would still be read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return text(quiz, R.id.questionno);
	}

	private static RadioGroup options(SecondActivity quiz) {
		// The option group is radiolayout's first child; answer fetches it again for every pick
		// rather than keeping one.
		return (RadioGroup) ((LinearLayout) quiz.findViewById(R.id.radiolayout)).getChildAt(0);
	}

	@Test
	public void takeTheQuizShareItTakeItAgainAndLeave() {
		// "Are You a Hopeless Romantic?": 3 options, 2 questions, an extra answer for a tie.
		SecondActivity quiz = open(0, 1);
		// lo names the screen-size bucket: normal here, xlarge under the xlarge qualifier below.
		assertEquals("normal", text(quiz, R.id.lo));
		quiz.findViewById(R.id.startquiz).performClick();
		assertEquals("Question 1", text(quiz, R.id.questionno));
		assertEquals("Your ideal first date is...", text(quiz, R.id.questions));
		RadioGroup group = options(quiz);
		assertEquals(3, group.getChildCount());
		assertEquals("Candlelit dinner", ((RadioButton) group.getChildAt(0)).getText().toString());

		// Picking option 1 twice gives Hopeless Romantic; its description replaces the question,
		// and the options give way to the share and retake buttons.
		assertEquals("Hopeless Romantic", answer(quiz, 1, 1));
		assertEquals("You live for grand gestures and love letters.", text(quiz, R.id.questions));
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.optscrollview).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.sharebtn).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.takequizbtn).getVisibility());
		assertTrue(quiz.findViewById(R.id.sharebtn).getLayoutParams().height > 0);

		quiz.findViewById(R.id.sharebtn).performClick();
		// Sharing starts a chooser wrapping a plain-text send whose subject is the quiz title and
		// whose text holds the result and an app-store address.
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Are You a Hopeless Romantic?", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String message = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(message, message.startsWith("I took this quiz: Are You a Hopeless Romantic?\n\nMy result is:\n"
				+ "You live for grand gestures and love letters.\n"));
		assertTrue(message, message.contains("https://play.google.com/store/apps/details?id="));

		// Taken again, the result comes from the new picks alone.
		quiz.findViewById(R.id.takequizbtn).performClick();
		assertEquals("Question 1", text(quiz, R.id.questionno));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.optscrollview).getVisibility());
		// A second option tapped before the next question shows counts for nothing.
		options(quiz).getChildAt(2).performClick();
		options(quiz).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Question 2", text(quiz, R.id.questionno));
		// Option 3 for question 1, which was the first tap, and option 3 again here give Realist;
		// the first round's picks of option 1 no longer count.
		assertEquals("Realist", answer(quiz, 3));

		// Back and the home menu item finish SecondActivity at once, without the exit dialog that
		// MainActivity shows.
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
		SecondActivity other = open(0, 0);
		shadowOf(other).clickMenuItem(android.R.id.home);
		assertTrue(other.isFinishing());
	}

	@Test
	public void resultRules() {
		// 3 options with an extra answer: a tie gives the extra answer.
		SecondActivity romantic = open(0, 1);
		romantic.findViewById(R.id.startquiz).performClick();
		// Options 2 and 1 are picked once each and tie, so the extra answer Balanced Heart wins.
		assertEquals("Balanced Heart", answer(romantic, 2, 1));

		// 3 options, no extra answer: a tie gives answer 2; a single most-picked option wins.
		SecondActivity quiz = open(1, 1);
		quiz.findViewById(R.id.startquiz).performClick();
		// Options 1, 3 and 2 once each tie, giving answer 2, Ambivert; then 3, 1, 3 make option 3
		// the clear winner, Extrovert.
		assertEquals("Ambivert", answer(quiz, 1, 3, 2));
		quiz.findViewById(R.id.takequizbtn).performClick();
		assertEquals("Extrovert", answer(quiz, 3, 1, 3));

		// More than 3 options: the most-picked wins, else the last option picked once.
		quiz = open(0, 0);
		quiz.findViewById(R.id.startquiz).performClick();
		// 3 then 1 tie, so option 1, the last picked once, gives Fun Dater; 4 twice makes option 4
		// most picked, Curious Dater.
		assertEquals("Fun Dater", answer(quiz, 3, 1));
		quiz.findViewById(R.id.takequizbtn).performClick();
		assertEquals("Curious Dater", answer(quiz, 4, 4));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreensGetTheLargerTextSizes() {
		SecondActivity quiz = open(0, 0);
		assertEquals("xlarge", text(quiz, R.id.lo));
		quiz.findViewById(R.id.startquiz).performClick();
		RadioGroup group = options(quiz);
		float density = quiz.getResources().getDisplayMetrics().scaledDensity;
		// getTextSize is in pixels, so 24 sp is scaled by scaledDensity before comparing.
		assertEquals(24 * density, ((RadioButton) group.getChildAt(0)).getTextSize(), 0.01);
	}
}
