/*
 * Holds one static result code shared across screens, starting at 0.
 */
package com.alrinor.xsg.databridge;

/**
 * 拍照预览页的结果（登录、注册后写入）
 */
public class CameraPicPreviewDataBirige {

	public static int resultCode = 0;
}
