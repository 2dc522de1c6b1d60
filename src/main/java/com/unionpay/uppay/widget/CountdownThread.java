/*
 * Background thread that runs a 60-second countdown and reports it to a Handler as Message codes.
 * Once a second it sends the whole seconds left (60, 59, … 1) in what. It sends -1 when time runs
 * out or when the sleep is interrupted.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread {
    final Handler handler;
    final CountdownButton owner;

    CountdownThread(final CountdownButton countdownButton, Handler countdownHandler) {
        owner = countdownButton;
        handler = countdownHandler;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        long end = 60000 + start;

        // 每秒更新一次
        while (true) {
            long now = System.currentTimeMillis();
            if (now > end) {
                break;
            }

            // The cast happens before the division. For example, 59400 ms left gives 59, and less
            // than 1000 ms left gives 0, which ends the loop without sending 0.
            int countdownValue = (int) (end - now) / 1000;
            if (countdownValue == 0) {
                break;
            } else {
                Message msg = new Message();
                msg.what = countdownValue;
                handler.sendMessage(msg);

                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    // 被中断时发送结束消息并停止执行
                    Message endMessage = new Message();
                    endMessage.what = -1;
                    handler.sendMessage(endMessage);
                    return;
                }
            }
        }

        Message endMessage = new Message();
        endMessage.what = -1;
        handler.sendMessage(endMessage);
        owner.countdownThread = null;
    }
}
