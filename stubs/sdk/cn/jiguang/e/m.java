// Stand-in for a JCore SDK internal used by cn/jiguang/e/l.java: the delayed task it starts; does nothing here.
package cn.jiguang.e;

import android.content.Context;

class m implements Runnable {

	m(long delay, Context context) {
	}

	@Override
	public void run() {
	}
}
