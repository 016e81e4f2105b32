/*
 * Runs the scan loop on the main thread. The constructor starts a decode thread with its own
 * looper, starts the camera preview and requests one frame. Each frame goes to the decode thread,
 * which posts back either a succeeded message carrying the Result or a failed message. Success
 * hands the result to the activity; failure requests the next frame. The state field lets
 * restartPreviewAndDecode request a frame only after a success. quitSynchronously stops the
 * preview, ends the thread and drops results still queued.
 */
package com.alrinor.xsg.qrclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.qrclient.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描页的消息处理：创建时开始预览，把预览帧交给解码线程，
 * 解出结果后交给 CaptureActivity.handleDecode，解不出就再要下一帧。
 */
public final class CaptureActivityHandler extends Handler {
	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	// 解码线程与本 handler 之间的消息（R.id.restart_preview 由扫描页发来）
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int QUIT = 4;

	/**
	 * PREVIEW while a frame is out for decoding, SUCCESS after a code was found, DONE once the
	 * page is left.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * @param decodeFormats 要识别的码制，为空时只识别二维码
	 * @param characterSet 码中文字的编码，为空时由 zxing 判断
	 */
	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// Bound to the main looper, so handleMessage, and with it activity.handleDecode, runs on
		// the UI thread whichever thread sent the message.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty list limits decoding to QR codes. EnumSet.copyOf would throw on an empty
		// collection that is not an EnumSet.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new DecodeThread(this, hints);
		decodeThread.start();
		// Starting in SUCCESS lets the restartPreviewAndDecode call below go through.
		state = State.SUCCESS;
		// 开始预览和解码
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			yLog.d(TAG, "Got restart preview message");
			restartPreviewAndDecode();
		} else if (message.what == DECODE_SUCCEEDED) {
			yLog.d(TAG, "Got decode succeeded message");
			state = State.SUCCESS;
			// 不显示码的缩略图
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			// 没解出来，再要一帧
			state = State.PREVIEW;
			// A requested frame is delivered only once, so each failure must request the next
			// frame or scanning stops.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		}
	}

	/**
	 * 离开扫描页时：停止预览，结束解码线程，丢掉还没处理的消息
	 */
	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// QUIT makes the decode thread's looper quit. join then waits for that thread to end, so
		// no decode is still running when this returns.
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Results the decode thread posted before quitting are removed, so the activity gets no
		// handleDecode after leaving.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		// In PREVIEW (a frame still pending) or DONE this does nothing, so a restart message
		// during a decode does not request a second frame.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.drawViewfinder();
		}
	}

	/**
	 * 解码线程：有自己的 Looper，逐帧用 zxing 识别取景框内的图像
	 */
	private static final class DecodeThread extends Thread {
		private final CaptureActivityHandler resultHandler;
		private final MultiFormatReader reader = new MultiFormatReader();
		private Handler handler;

		DecodeThread(CaptureActivityHandler resultHandler, Map<DecodeHintType, Object> hints) {
			super("qr-decode");
			this.resultHandler = resultHandler;
			reader.setHints(hints);
		}

		/**
		 * Blocks the caller until run() has created the handler and called notifyAll. The loop
		 * rechecks because wait can return before that.
		 */
		synchronized Handler getHandler() {
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					// continue
				}
			}
			return handler;
		}

		@Override
		public void run() {
			Looper.prepare();
			synchronized (this) {
				handler = new Handler(Looper.myLooper()) {
					@Override
					public void handleMessage(Message message) {
						if (message.what == DECODE) {
							decode((byte[]) message.obj, message.arg1, message.arg2);
						} else if (message.what == QUIT) {
							Looper.myLooper().quit();
						}
					}
				};
				// Wakes callers waiting in getHandler. It runs inside the same lock that sets
				// handler, so they see the new value.
				notifyAll();
			}
			Looper.loop();
		}

		private void decode(byte[] data, int width, int height) {
			Result rawResult = null;
			// Only the framing square of the frame is binarized, so codes outside it are not
			// found.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height)));
			try {
				rawResult = reader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// 这一帧里没有可识别的码
			} finally {
				// Resets the reader after every attempt, found or not, so the next frame starts
				// without state from this one.
				reader.reset();
			}
			if (rawResult != null) {
				yLog.d(TAG, "Found barcode: " + rawResult.getText());
				Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult).sendToTarget();
			} else {
				Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
			}
		}
	}
}
