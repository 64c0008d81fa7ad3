/*
 * Empty marker interface that PresenterActivity implements and WarpPresenter stores as its host.
 */
package com.appspot.swisscodemonkeys.warp;

public interface WarpHost {
}
