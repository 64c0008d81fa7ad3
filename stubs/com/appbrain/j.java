// Stand-in for the ads SDK's interstitial listener (com.appbrain, shortened names; the SDK is not
// served): a() loaded, a(a_2) failed, b() presented, a(boolean) dismissed, c() clicked.
package com.appbrain;

public interface j {
  void a();

  void a(a_2 reason);

  void b();

  void a(boolean clicked);

  void c();

  enum a_2 {
    NO_FILL, ERROR
  }
}
