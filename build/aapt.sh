#!/bin/sh
# Builds R (final fields) and the resource apk that Robolectric reads, from src/main/res and every AAR's res/.
# Called by the pom after the AARs are unzipped into target/aar.
set -e
T=target
S=""; P=""
for d in $T/aar/*; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  P="$P:$pkg"
done
A=""
[ -d src/main/assets ] && A="-A src/main/assets"
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S \
  --extra-packages "${P#:}" $A \
  -J $T/generated-sources/r -F $T/resources.ap_
