package adprovider;

final class AdmobSCM$1$1 implements Runnable {
  final AdmobSCM$1 outer;

  AdmobSCM$1$1(AdmobSCM$1 outer1) {
    outer = outer1;
  }

  @Override
  public final void run() {
    outer.listener.a();
  }
}
