/*
 * Queues incoming gift notices and posts them one at a time on the default EventBus as an
 * EventTypeMsg with code 0. produceGift adds a gift and posts it straight away when queueState is
 * IDEL, flipping the state to BUSINESS. resumeGift marks the display idle, drops the queue head
 * and, when asked, posts that gift again. Adding and removing both go through the StackBasket
 * monitor.
 */
package com.evdanix.living_sdk.living.emotion;

import com.evdanix.living_sdk.living.View.EventTypeMsg;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;

public class LivingGiftNoticeManager {
	private static BlockingQueue<NoticeGift> queue;// 礼物队列,最多等待150个
	static StackBasket ss;
	private static EventBus eventBus;
	public static STATES queueState = STATES.IDEL;
	public static boolean rectifyQueueState = false;

	static {
		load();
	}

	private static final void load() {
		queue = new LinkedBlockingDeque<NoticeGift>();
		ss = new StackBasket();
		eventBus = EventBus.getDefault();
	}

	public static void produceGift(NoticeGift gift) {
		ss.offerGift(gift);
	}

	/**
	 * 复核礼物
	 * 
	 * @param idx
	 *            为1时移除后重新上抛该礼物
	 */
	public static void resumeGift(int idx) {
		// IDEL is set first; removeGift switches it back to BUSINESS only when it re-posts the
		// head with idx 1.
		rectifyQueueState = true;
		queueState = STATES.IDEL;

		if (ss.getIndex() > 0) {
			NoticeGift g = ss.getNext();
			ss.removeGift(g, idx);
		}
	}

	static class StackBasket {
		public synchronized void offerGift(NoticeGift gift) {
			// 检查队列是否已满
			try {
				// Blocks the producer while 150 gifts wait; wait releases the lock so removeGift
				// can run meanwhile.
				while (queue.size() == 150) {
					wait();
				}
				notify();// 唤醒其他正在等待的那些Producer和Consumer
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IllegalMonitorStateException e) {
				e.printStackTrace();
			}
			queue.offer(gift);

			// 首先检测当前展示队列的状态,当当前展示告一段落, 重新上抛

			if (queueState == STATES.IDEL) {
				queueState = STATES.BUSINESS;
				eventBus.post(new EventTypeMsg(gift, 0));
			}
			// 需要复核时上抛队首的礼物
			else if (rectifyQueueState) {
				// Reached when a resume has set rectifyQueueState and the display is busy: the
				// queue head is posted rather than the new gift.
				NoticeGift g = getNext();
				eventBus.post(new EventTypeMsg(g, 0));
			}
		}

		public NoticeGift getNext() {
			NoticeGift gift = queue.peek();
			return gift;
		}

		public synchronized int getIndex() {
			return queue.size();
		}

		// 把指定的礼物从队列中删除
		public synchronized boolean removeGift(NoticeGift gift, int idx) {
			try {
				while (queue.size() == 0) {
					wait();
				}
				notify();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IllegalMonitorStateException e) {
				e.printStackTrace();
			}

			// remove matches by equals, which NoticeGift does not override, so only this same
			// instance is removed.
			boolean success = queue.remove(gift);
			if (success && idx == 1) {
				queueState = STATES.BUSINESS;
				eventBus.post(new EventTypeMsg(gift, 0));
			}
			return success;
		}
	}

	public enum STATES {
		IDEL, BUSINESS;
	}

	public static class NoticeGift {
		String id; //消息的具体ID
		String sendName;
		String img_url;
		String giftText;

		public NoticeGift(String id, String sendName, String img_url, String giftText) {
			this.id = id;
			this.sendName = sendName;
			this.img_url = img_url;
			this.giftText = giftText;
		}

		public String getId() {
			return id;
		}

		public String getSendName() {
			return sendName;
		}

		public String getImg_url() {
			return img_url;
		}

		public String getGiftText() {
			return giftText;
		}

	}

}
