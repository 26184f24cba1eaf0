/*
 * Lets a fragment tell its host activity which fragment is selected.
 */
package com.ixsalio.myapplication.picture;

public interface BackHandledInterface {
	public void setSelectedFragment(Base3Fragment base3Fragment);
}
