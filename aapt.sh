#!/bin/sh
# Unpacks the AARs in target/aar: classes into target/classes, resources linked with the app's into R.
set -e
res= pkgs=
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d target/classes; fi
  if [ -d $d/res ]; then
    res="$res -S $d/res"; pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages ${pkgs#:}
