// Stand-in for the ads SDK's remote settings (com.appbrain, shortened names; the SDK is not
// served): a value by key, or the default.
package com.appbrain;

public interface k {
  String a(String key);

  String a(String key, String defaultValue);
}
