package com.alrinor.xsg.pullinfo.handler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrinor.xsg.pullinfo.bean.NewPullInfoBean;

@RunWith(RobolectricTestRunner.class)
public class PullHandlerTest {

	/** The pull thread does not look for error_response, so an error reply must read as "nothing new". */
	@Test
	public void errorReplyMeansNothingNew() throws Exception {
		NewPullInfoBean bean = new PullHandler()
				.parseJSON("{\"error_response\":{\"code\":\"27\",\"message\":\"密码已修改\"}}");
		assertEquals("0", bean.getTotalmsgcounts());
		assertEquals("15", bean.getIntervalTime());
		assertEquals(0, bean.getPublicMessagesList().size());
		assertEquals(0, bean.getUserPrivateMessagesList().size());
	}
}
