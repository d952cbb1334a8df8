/*
 * Demo of ThreadHelper: the worker counts down from 10 in one-second steps and then calls stop(),
 * so run() leaves its loop, while main logs one message in the meantime.
 */
package ch.solranex.tools.thread;

public class TestThread extends ThreadHelper {
    public static void main(String[] args) {
        TestThread tt = new TestThread();
        tt.start();

        tt.LOGGER.severe("Hello Logger");
    }

    @Override
    protected void endlessloop() {
        for (int i = 10; i > 0; --i) {
            System.out.println(i + " Seconds till end of this Thread");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.stop();
    }
}
