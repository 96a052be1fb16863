/*
 * Base for magnetic-stripe reader handling: subclasses get helpers that queue command bytes on the
 * shared request queue, plus a background task that collects card data from the port stream.
 * MSRReaderTask loops in passes, and each pass reads until a TimeChecker, started by the pass's
 * first bytes, flags its end two seconds later. The bytes gathered are then handed to
 * sendRecvMSRData. The task keeps looping until setExitForce(true) is called and a blocked read
 * returns.
 */
package com.dravalor.request.android;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.dravalor.jpos.command.ESCPOS;
import com.dravalor.jpos.request.BlockingReadStatus;
import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseMSR {
	protected ESCPOS escpos = new ESCPOS();
	protected Handler handler;
	protected RequestQueue requestQueue = RequestQueue.getInstance();

	/**
	 * Each call builds a new reader with the default 4000 ms limit, so it returns -1 when nothing
	 * arrived.
	 */
	protected int readByteData(byte[] buffer) throws IOException, InterruptedException {
		return new BlockingReadStatus().readData(buffer);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	protected void sendMSRInit() {
		requestQueue.addRequest(escpos.msrdataRequest(), false);
	}

	protected void sendMSRMode(int mode) {
		requestQueue.addRequest(escpos.FS_M(mode), false);
	}

	protected void sendMSRStatusCheck() {
		requestQueue.addRequest(escpos.DLE_EOT(5), false);
	}

	protected void sendMSRtoNormalMode() {
		requestQueue.addRequest(escpos.DLE_EOT(7), false);
	}

	protected void sendPrinterStatus() {
		requestQueue.addRequest(escpos.DLE_EOT(1), false);
	}

	protected abstract void sendRecvMSRData(byte[] buffer, int size);

	class MSRReaderTask extends AsyncTask<Void, Void, Void> {
		private final String TAG = "MSRReadBack";
		/**
		 * Set by TimeChecker to end one collection pass; volatile so the reading thread sees the
		 * change.
		 */
		private volatile boolean exitRead;
		private volatile boolean exitForce;
		private Thread timeCheckerThread;

		private int bufSize;

		public MSRReaderTask(int size) {
			bufSize = size;
		}

		public MSRReaderTask() {
			this(384);
		}

		public void setExitForce(boolean b) {
			exitForce = b;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				do {
					// Cleared before each pass so a flag left by the previous TimeChecker does not
					// end the new read at once; only a pass ended by the timer is delivered.
					exitRead = false;
					byte[] readBuffer = new byte[bufSize];
					int readSize = readWaitBlock(readBuffer);
                    if (exitRead) {
                        sendRecvMSRData(readBuffer, readSize);
                        Log.d(TAG, "exitRead");
                    }
				} while (!exitForce);
			} catch (IOException e) {
				Log.e(TAG, "doInBackground() " + e.getMessage());
			}
			return null;
		}

		protected int readWaitBlock(byte[] readBuffer) throws IOException {
			int readSize = 0;
			byte[] buffer;
			int readCount;
			boolean first = true;
			InputStream is = PortMediator.getInstance().getIs();
			do {
				buffer = new byte[256];

				// The exit flags are checked only after this read returns, so a pass ends at the
				// first read, with data or without, that completes after a flag is set.
				readCount = is.read(buffer);

				if (exitRead || exitForce)
					break;
				if (readCount > 0) {
					if (first) {
						first = false;
						// start timechecker thread only once
						if (timeCheckerThread == null || !timeCheckerThread.isAlive()) {
							timeCheckerThread = new Thread(new TimeChecker());
							timeCheckerThread.start();
						}
					}
					// A chunk that would reach or pass the buffer's end is dropped whole: with 384
					// bytes and 300 held, a 100-byte chunk is skipped, but a later, smaller one
					// may still fit.
					if (readSize + readCount < readBuffer.length) {
						System.arraycopy(buffer, 0, readBuffer, readSize, readCount);
						readSize += readCount;
					}
				}
				Log.d(TAG, "readWaitBlock() reads " + readCount);
			} while (true);
			Log.d(TAG, "readWaitBlock() All reads " + readSize);
			return readSize;

		}

		class TimeChecker implements Runnable {
			final String TAG = "TimeChecker";
			long startTime = System.currentTimeMillis();

			public TimeChecker() {
			}

			public void run() {
				boolean loop = true;
				while (loop) {
					try {
						long curTime = System.currentTimeMillis();
						// startTime is taken when the checker is built, at the first data of a
						// pass, so a pass lasts about 2 s plus up to one 25 ms sleep.
						if (curTime - startTime > 2000) { // 2 sec.
							exitRead = true;
							// After the end is flagged, a status check request is queued to the
							// device.
							sendMSRStatusCheck();
							loop = false;
						}
						Thread.sleep(25);
					} catch (Exception e) {
						Log.e(TAG, "run() :" + e.getMessage());
						loop = false;
					}
				}
			}
		}

	}  // EO Inner class MSRReaderTask

}  // EO BaseMSR
