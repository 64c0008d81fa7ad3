// Stand-in for the ads SDK's conversion callback (com.appbrain; the SDK is not served).
package com.appbrain;

public interface ConversionListener {
  void onConversion(String name);
}
