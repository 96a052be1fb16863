package com.obnotec.comaxinviocesscanning.utils.logging;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Drains queued log lines into one file; meant to run on a background thread, one pass per start.
 */
public class LogThread implements Runnable {

    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
    private volatile boolean progress = false;
    private String path = null;

    public LogThread() {
    }

    /*
    /  will add the Log message to queue
    */
    public void addQueue(String msg) {
        queue.add(msg);
    }

    /*
    /  Will give the executer information about the file location
    */
    public void setPath(String path) {
        this.path = path;
    }

    /*
    /  return if proccess is still running
    */
    public boolean inProgress() {
        return progress;
    }

    /*
    /  get the the path and create the file by an instance
    */
    private File getFileFromPath() {
        // Returns null only when path is empty; otherwise returns the File even if it could not be
        // created or written.
        File logFile;
        if (TextUtils.isEmpty(path)) {
            ComaxLog.e("Error", "The path of Log file is Null.");
            return null;
        } else
            logFile = new File(path);
            boolean fileExists =logFile.exists() ;
            boolean fileCanWrite =logFile.canWrite() ;
            if (fileExists) {
                if (!fileCanWrite)
                {
                    ComaxLog.e("Error", "The Log file can not be written.");
                }
            } else {
                    try
                    {
                        // A false result means the file already existed, which is logged as a
                        // success.
                        boolean fileIsCreated = logFile.createNewFile() ;
                        if (fileIsCreated) {
                            ComaxLog.i("Success", "The Log file was successfully created! -"+logFile.getAbsolutePath());
                        }
                        else {
                            ComaxLog.i("Success", "The Log file exist! -"+logFile.getAbsolutePath());
                        }
                        fileCanWrite = logFile.canWrite();
                        if (!fileCanWrite)
                        {
                            ComaxLog.e("Error", "The Log file can not be written.");
                        }
                    } catch (IOException e) {
                        ComaxLog.e("Error", "Failed to create The Log file.");
                        e.printStackTrace();
                    }
            }
        return logFile;
    }

    /*
    /  Main loop for the thread - DON'T RUN it on the UI thread.
    */
    public void run() {
        // Without a path there is nowhere to write, so queued lines stay queued for a later run.
        if (path==null) {
            return;
        }
        if (queue.isEmpty()){
            return;
        }
        //Mark process as running
        progress = true;
        PrintWriter out = null;
        String msg ;
        // logFile can be null here if path was set to an empty string.
        File logFile = getFileFromPath();
        //While Queue is not emptying do:
        while (!queue.isEmpty()) {
            progress = true;
            try {
                //Take first task from the queue, and execute the operation
                msg = queue.take();
                if (out != null)
                    out.close();
                // The writer is reopened in append mode for every message, so each line reaches
                // the file before the next is read.
                out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
                out.println(msg);
                out.flush();
            } catch (InterruptedException e) {
                //Print the stack to Log
                ComaxLog.e(LogThread.class.getCanonicalName(),"run->while->try", e);
            } catch (IOException e) {
                ComaxLog.e(LogThread.class.getCanonicalName(),"run->while->try", e);
            }
            //Mark process as done byt checking if queue is empty, set progress flag.
            if (queue.isEmpty())
                progress = false;
        }
        if (out!=null)
            out.close();
    }


}
