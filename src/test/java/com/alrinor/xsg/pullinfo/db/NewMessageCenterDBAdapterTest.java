/*
 * Stores a pulled private thread of two answers through PullHandler's parser, then adds a question
 * the user sent. It then checks the unread count, the highest message id and the time order of the
 * thread, and finally that marking the thread read clears the count.
 */
package com.alrinor.xsg.pullinfo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.handler.PullHandler;

@RunWith(RobolectricTestRunner.class)
public class NewMessageCenterDBAdapterTest {

	/**
	 * Pulled answers count as unread until the thread is opened; a question the user sent is
	 * stored as read and takes its place in the thread by time.
	 */
	@Test
	public void pulledAnswersAreUnreadUntilTheThreadIsRead() throws Exception {
		NewMessageCenterDBAdapter db = NewMessageCenterDBAdapter.getInstance(RuntimeEnvironment.getApplication());
		// The pulled items have addTime 1000 and 3000, which bracket the user's 2000. The user's
		// question is saved after both, so the order checked below proves sorting by addTime
		// rather than by insertion.
		db.saveData(new PullHandler().parseJSON("{\"success_response\":{\"totalmsgcounts\":\"2\","
				+ "\"publicMessages\":[],\"userPrivateMessages\":[{\"dimensionid\":\"t-42\",\"dimensiontype\":\"2\",\"title\":\"客服\","
				+ "\"qAndAMessages\":[{\"id\":\"900\",\"flag\":\"2\",\"content\":\"first\",\"addTime\":\"1000\"},"
				+ "{\"id\":\"901\",\"flag\":\"2\",\"content\":\"second\",\"addTime\":\"3000\"}]}]}}"));

		NewQAndAMessageBean mine = new NewQAndAMessageBean();
		mine.setDimensionId("t-42");
		mine.setFlag("1");
		mine.setContent("mine");
		mine.setAddTime("2000");
		mine.setIsRead(1);
		db.saveQandAMessage(mine);

		// Two, not three: the user's message was saved with isRead 1, so only the pulled answers
		// count.
		assertEquals(2, db.getCountOfUnReadForDimensionId("t-42"));
		// Only a lower bound is checked: 901 is the largest id saved here, and the adapter may
		// hold rows from elsewhere.
		assertTrue(db.getMaxMessageId() >= 901);
		List<NewQAndAMessageBean> thread = db.getQAndAMessageWithDimensionId("t-42");
		assertEquals(3, thread.size());
		assertEquals("first", thread.get(0).getContent());
		assertEquals("mine", thread.get(1).getContent());
		assertEquals("second", thread.get(2).getContent());

		db.updateIsReadForDimensionId("t-42");
		assertEquals(0, db.getCountOfUnReadForDimensionId("t-42"));
	}
}
