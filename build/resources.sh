#!/bin/bash
# Unpacks the support library's AARs, makes the R classes with aapt and the resource table
# that Robolectric runs on (target/resources.ap_), and writes Robolectric's test config.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
# Every package whose R the code uses (imported, or unqualified in its own package).
R_PACKAGES="com.appspot.swisscodemonkeys com.appspot.swisscodemonkeys.common com.appspot.swisscodemonkeys.res
com.appspot.swisscodemonkeys.resources com.appspot.swisscodemonkeys.video com.appspot.swisscodemonkeys.baldvideo
scm.common scm.res scm.resources app.ads com.zalnonex.image.textoverlay"

mkdir -p src/main/assets $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-unpacked
RES_ARGS="-S src/main/res"
PACKAGES=""
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
  fi
  [ -d "$dir/res" ] && RES_ARGS="$RES_ARGS -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
done
for p in $R_PACKAGES; do PACKAGES="$PACKAGES:$p"; done

aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M $MANIFEST $RES_ARGS \
  -A src/main/assets -I $FRAMEWORK --extra-packages "${PACKAGES#:}" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
