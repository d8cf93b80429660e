/*
 * Counts down a fixed total by posting MSG_RUN messages to its own Handler, measuring real elapsed
 * time between runs with System.currentTimeMillis rather than relying on the delay. Subclasses
 * receive onTick with the remaining milliseconds and a 0–100 progress value, and onFinish when
 * little enough time is left. Call start to begin. pause and cancel drop pending runs, resume runs
 * one at once, and seek rewrites the remaining time. handleMessage, start and seek all lock the
 * timer instance, so a step never sees a half-updated remainder.
 */
package com.fenbeVia.activity.utils;

import android.os.Handler;
import android.os.Message;

public abstract class AdvancedCountdownTimer {
	 private final static int MSG_RUN = 1;
     private final static int MSG_PAUSE = 2;
     
	 private  long mTotalTime;
     private  final long mCountdownInterval;
     private long tickTime;
     private long mRemainTime;//剩余时间
     
     public AdvancedCountdownTimer(long totalTime, long countDownInterval) {
    	 this.mTotalTime = totalTime;
         this.mCountdownInterval = countDownInterval;
         this.mRemainTime=mTotalTime;
         // Because the clock starts at construction, the time before the first run is also
         // deducted.
         this.tickTime = System.currentTimeMillis();
     }
     
  
     public final void cancel(){
    	 mHandler.removeMessages(MSG_RUN);
    	 mHandler.removeMessages(MSG_PAUSE);
     }
     
     public final void resume(){
		 mHandler.removeMessages(MSG_PAUSE);
		 mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
     }
     
     public final void pause(){
		 mHandler.removeMessages(MSG_RUN);
		 mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_PAUSE));
     }
     
     public final synchronized AdvancedCountdownTimer start() {
         if (mRemainTime <= 0) {
             onFinish();
         } else {
        	 // The first run comes one interval after start, so no onTick fires at time zero.
        	 mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
         }
         return this;
     }
     
     public abstract void onTick(long remainTime,int progresspercent);
     public abstract void onFinish();
     
     /**
      * A Handler built without a Looper binds to the constructing thread's Looper, so the timer
      * must be created on such a thread, and every callback runs there.
      */
     private Handler mHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             synchronized (AdvancedCountdownTimer.this) {
            	 switch (msg.what) {
				case MSG_RUN:{
			    	 // Milliseconds since the previous run, or since construction for the first
			    	 // run.
			    	 long remainTime_=System.currentTimeMillis()-tickTime;
			    	 tickTime = System.currentTimeMillis();
			    	 mRemainTime-=remainTime_;
			    	 // The timer finishes once 1000 ms or less remain, whatever the interval. A
			    	 // remainder between that and the interval gets one shorter wait without
			    	 // onTick. For example, with interval 5000 and 3000 left, the next run comes
			    	 // after 3000, about 0 is left, and onFinish is called.
			    	 if (mRemainTime <= 1000)onFinish();
			    	 else if(mRemainTime<mCountdownInterval)mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN),mRemainTime);
			    	 else{
			    		 // Integer percent elapsed: with a total of 60000 and 45000 left, this
			    		 // gives 100*15000/60000 = 25.
			    		 int progresspercent=new Long(100*(mTotalTime-mRemainTime)/mTotalTime).intValue();
				    	 onTick(mRemainTime,progresspercent);
				    	 mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
				     }
			    	 break;
				}
				// Nothing happens here; pausing works by removing the pending MSG_RUN, and this
				// message only occupies the front of the queue.
				case MSG_PAUSE:
					break;
				default:
					break;
				}
            	 
             }
         }
     };
     
     
     public final void  seek(int percent){
    	 synchronized (this) {
    		  // For percent 25 of 60000, this gives 75*60000/100 = 45000 left. tickTime is
    		  // untouched, so the next run still deducts the time since the last run.
    		  this.mRemainTime=(100-percent)*mTotalTime/100;
		}
   
     }
}
