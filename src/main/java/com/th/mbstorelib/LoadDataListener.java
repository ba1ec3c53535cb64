/*
 * Callbacks for ProductAdapter.loadData: onPrepare before the list is emptied, onComplete after
 * fetched items are added.
 */
package com.th.mbstorelib;

public abstract class LoadDataListener{
	public abstract void onComplete();
	public abstract void onPrepare();
}
