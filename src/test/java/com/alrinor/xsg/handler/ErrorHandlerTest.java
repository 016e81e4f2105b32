/*
 * Checks that ErrorHandler.parseJSON turns an error_response reply into an ErrorBean, keeping its
 * code and message.
 */
package com.alrinor.xsg.handler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrinor.xsg.bean.ErrorBean;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

	@Test
	public void readsCodeAndMessageAsText() throws Exception {
		ErrorBean bean = (ErrorBean) new ErrorHandler()
				.parseJSON("{\"error_response\":{\"code\":27,\"message\":\"密码已修改\"}}");
		// The reply's code is a JSON number, yet the bean holds it as the text "27".
		assertEquals("27", bean.code);
		assertEquals("密码已修改", bean.message);
	}
}
