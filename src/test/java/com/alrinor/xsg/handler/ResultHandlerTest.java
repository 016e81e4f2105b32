package com.alrinor.xsg.handler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {

	/** A reply that mentions "uid" only inside a value still gives its result; a real uid is still read. */
	@Test
	public void readsResultWhenUidIsOnlyInAValue() throws Exception {
		assertEquals("fluid", new ResultHandler().parseJSON("{\"success_response\":{\"result\":\"fluid\"}}"));
		assertEquals("abc", new ResultHandler().parseJSON("{\"success_response\":{\"uid\":\"abc\"}}"));
	}
}
