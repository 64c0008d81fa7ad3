// Stand-in for com.tornado.core (no package of this name is served): the app only touches the
// singleton so that it is initialised.
package com.tornado.core;

public enum Tornado {
  INSTANCE
}
