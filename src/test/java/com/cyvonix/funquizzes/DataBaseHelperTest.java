/*
 * Checks DataBaseHelper lookups against the bundled quiz database, which createDataBase copies
 * into place before each test under Robolectric's application context.
 */
package com.cyvonix.funquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	private DataBaseHelper helper;

	@Before
	public void copyTheBundledDatabase() throws IOException {
		helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		// The lookups below run after this close, so each must open the database itself rather
		// than rely on it staying open.
		helper.close();
	}

	@Test
	public void lookupsFindWhatTheListsAskFor() {
		// The list turns the apostrophe into the LIKE wildcard _.
		assertEquals(2, helper.getQuizId("What_s Your Dating Style?"));
		// Unknown titles, quiz ids and answer numbers give 0 or null rather than throwing.
		assertEquals(0, helper.getQuizId("No Such Quiz"));
		assertEquals(0, helper.getNumberOfQuestions(999));
		assertNull(helper.getAnswer(999, 1));
		assertNull(helper.getAnswer(3, 4));
		assertEquals(4, helper.getExtraAnswer(1));
		assertEquals(3, helper.getExtraAnswer(3));
		assertEquals(25, helper.getAllSubCategory().size());
		assertEquals("a true romantic", helper.getShortAnswer(1, 1));
		assertEquals("[1, 2, 3]", helper.getQuestionNos(3).toString());
		assertTrue(helper.openDataBase());
		helper.close();
	}
}
