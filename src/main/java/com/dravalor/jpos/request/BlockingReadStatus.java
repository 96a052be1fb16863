/*
 * Reads one reply from the port's input stream on a helper thread, with a time limit, and copies
 * it into the caller's buffer. The constructor takes the shared request queue and the port stream
 * once, so each instance reads from whatever stream the port mediator held when it was built.
 * readData starts a ReadStatusThread, polls until that thread ends or the timeout passes, then
 * fetches its result through synchronized getters.
 */
package com.dravalor.jpos.request;

import android.util.Log;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public class BlockingReadStatus {

	private RequestQueue queue;
	private InputStream inputStream;
	/**
	 * Milliseconds that readData waits for the reader thread; the no-argument constructor uses
	 * 4000.
	 */
	private int timeOut;

	public BlockingReadStatus() {
		this(4000);
	}

	public BlockingReadStatus(int timeOut) {
		this.timeOut = timeOut;
		this.queue = RequestQueue.getInstance();
		this.inputStream = PortMediator.getInstance().getIs();
	}

	public int readData(byte[] buffer) throws InterruptedException {
		ReadStatusThread reader = new ReadStatusThread();
		final Thread readerThread = new Thread(reader);
		readerThread.start();
		long startTime = System.currentTimeMillis();
		// The first check comes after 400 ms and later ones every 100 ms, so with 4000 the wait
		// ends between about 4000 and 4100 ms.
		Thread.sleep(400);
		while (readerThread.isAlive()) {
			if (System.currentTimeMillis() - startTime > timeOut)
				break;
			Thread.sleep(100);
		}
		// A reader still waiting after the timeout is stopped, so it takes no later reply.
		if (readerThread.isAlive())
			readerThread.interrupt();
		// A size of zero means no bytes arrived in time; a fixed three-byte request is then
		// queued, and the method returns -1 after a 100 ms pause.
		int readSize = reader.getSize();
		if (readSize == 0) {
			queue.addRequest(new byte[] { 0x10, 0x04, 0x01 });
			Thread.sleep(100);
			return -1;
		} else {
			byte[] data = reader.getBuffer();
   			// A longer reply is cut to fit the caller's buffer: 259 bytes read into a 100-byte
   			// buffer copies the first 100 and returns 100.
   			if(data.length > buffer.length) {
   			    System.arraycopy(data, 0, buffer, 0, buffer.length);
   			    return buffer.length;
			} else {
                System.arraycopy(data, 0, buffer, 0, data.length);
                return data.length;
            }
		}
	}
	class ReadStatusThread implements Runnable {
		private static final String TAG = "WiFiPortConnection RThread";
		private byte[] readData;
		int totalRead = 0;

		public void run() {
			// A single read of up to 259 bytes. Any further bytes are left in the stream for the
			// next caller. It waits for data without blocking in read, so an interrupt ends it.
			byte[] temp = new byte[259];
			try {
				int readCount;
				Thread.sleep(100);
				while (inputStream.available() == 0)
					Thread.sleep(10);
				if ((readCount = inputStream.read(temp, 0, temp.length)) > 0) {
					setBuffer(temp, 0, readCount);
					totalRead += readCount;
				}
			} catch (IOException e) {
				Log.e(TAG, "run() : " + e.getMessage());
			} catch (InterruptedException e) {
				Log.e(TAG, "run() : " + e.getMessage());
			}
		}

		public synchronized byte[] getBuffer() {
			return readData;
		}

		public synchronized int getSize() {
			return totalRead;
		}

		public synchronized void setBuffer(byte[] buffer, int offset, int size) {
			readData = new byte[size - offset];
			System.arraycopy(buffer, offset, readData, 0, size);
		}
	}


}
