/*
 * Runs a subclass's endlessloop() over and over on its own thread until stop() or close() sets the
 * stop flag. The flag is checked only between calls, so one call to endlessloop() always finishes
 * before the worker ends. start() resets the flag and creates a new Thread on each call, so an
 * instance can be started again after it ends. The logger uses the runtime class name, so a
 * subclass logs under its own name.
 */
package ch.solranex.tools.thread;

import java.util.logging.Logger;

public abstract class ThreadHelper implements Runnable {
    protected final Logger LOGGER = Logger.getLogger(this.getClass().getName());
    private volatile boolean running = false;
    /**
     * Volatile because it is written by the caller's thread and read by the worker thread in
     * run().
     */
    private volatile boolean stop = false;
    private Thread ThreadCtrl;
    
    public void start() {
        LOGGER.finer("Starting Thread");
        this.stop = false;
        this.ThreadCtrl = new Thread(this);
        // set before the thread starts, so a loop that ends at once still leaves it false
        this.running = true;
        this.ThreadCtrl.start();
    }
    
    public void stop() {
        LOGGER.finer("Stopping Thread");
        this.stop = true;
    }
    
    public boolean isRunning() {
        return this.running;
    }
    
    /**
     * Sets the same flag as stop(), then blocks until the current endlessloop() call returns and
     * the worker ends; if the wait is interrupted, the warning is logged and close() returns
     * without waiting.
     */
    public void close() {
        if (this.ThreadCtrl.isAlive()) {
            try {
                LOGGER.finer("Stopping Thread");
                this.stop = true;
                this.ThreadCtrl.join();
            } catch (InterruptedException e) {
                LOGGER.warning(e.getMessage());
            }
        }
    }
    
    protected abstract void endlessloop();
    
    @Override
    public void run() {
        this.running = true;
        while (!this.stop) {
            this.endlessloop();
        }
        this.running = false;
    }
}
