/*
 * Thread base that runs begin once, then calls cycle over and over while the volatile flag stays
 * true, then end. Because run is final, subclasses change behaviour only by overriding these three
 * hooks.
 */
package com.rennevia.utils;

public class CycleThread extends Thread {
    // 是否循环线程
    private volatile boolean isCancel = false;

    // 线程体
    @Override
    public final void run() {
            begin();// 线程开始调用
            while (isCancel) {
                try {
                    cycle();// 循环体
                } catch (Exception e) {
                    // An Exception thrown from cycle is printed and the loop goes on.
                    e.printStackTrace();
                }
            }
            end();// 线程结束
        
    }

    /** * 线程开始时开启循环 */
    @Override
    public synchronized void start() {
        // The flag is set before super.start, otherwise run could read false and go straight to
        // end.
        isCancel = true;// 开启循环
        super.start();
    }

    /** * 退出线程循环,当线程处于wait状态则先唤醒线程 */
    public void cancel() {
        if (isCancel) {
            isCancel = false;
            // interrupt wakes a cycle blocked in sleep or wait; the flag check turns repeat calls
            // into no-ops.
            interrupt();
        }
    }

    /** * 开始运行时的方法内容 */
    public void begin() {

    }

    /** * 循环体内容 */
    public void cycle() {

    }

    /** * 结束运行时的方法内容 */
    public void end() {

    }
}
