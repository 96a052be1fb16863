package com.obnotec.comaxinviocesscanning.utils.logging;

/**
 * Static front end that lazily creates a single LogThread and starts a thread for it when idle.
 */
public class LogToFile {

    private static LogThread executor = null;

    protected static LogThread getExecutor() {
        return executor;
    }

    protected static void setExecutor(LogThread executor) {
        LogToFile.executor = executor;
    }

    /*
    /   log2file will create instance of LogThread if not exists,
    /   add String representing the log message,
    /   will start the LogThread instance if not already running.
    */
    protected static void log2file(String path, String msg) {
        //create instance of LogThread if not exists
        if (executor == null) {
            // The path is fixed by the first call; later calls with a different path still write
            // to the first file.
            executor = new LogThread();
            executor.setPath(path);
        }
        //add String representing the log message
        executor.addQueue(msg);
        //will start the LogThread instance if not already running.
        if (!executor.inProgress()) {
            // Each call made while the executor is idle starts a new Thread on the same Runnable.
            new Thread(executor).start();
        }

    }



}
